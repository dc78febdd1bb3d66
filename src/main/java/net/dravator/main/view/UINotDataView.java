/*
 * An empty-state overlay that inflates not_data_layout into itself and starts hidden. When its
 * content is tapped, it calls the registered IClickLoadListener's load. enableDataView turns those
 * taps off or on without removing the listener; show and gone only change visibility.
 */
package net.dravator.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.d0724.R;

public class UINotDataView extends FrameLayout {

    private ImageView loadImg;
    private TextView loadText;
    private IClickLoadListener clickLoadListener;
    /**
     * Defaults to true. While false, taps are ignored even when a listener is set.
     */
    private boolean enable = true;

    public UINotDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root layout_ attributes are dropped and
        // addView applies FrameLayout defaults.
        View view = inflater.inflate(R.layout.not_data_layout, null);
        loadImg = (ImageView) view.findViewById(R.id.loadImg);
        loadText = (TextView) view.findViewById(R.id.tvClickLoad);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are read at tap time, so a listener set or a gate changed later
                // still takes effect.
                if (clickLoadListener != null && enable) {
                    clickLoadListener.load();
                }
            }
        });
        addView(view);
        // The overlay starts GONE, so callers must call show for it to appear.
        gone();
    }

    public void enableDataView(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableDataView() {
        return enable;
    }

    public void setText(String text) {
        loadText.setText(text);
    }

    public void setText(int resid) {
        loadText.setText(resid);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void gone() {
        setVisibility(View.GONE);
    }

    public void setClickLoadListener(IClickLoadListener clickLoadListener) {
        this.clickLoadListener = clickLoadListener;
    }

    public interface IClickLoadListener {
        void load();
    }
}
