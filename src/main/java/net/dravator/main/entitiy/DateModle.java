/*
 * Date-picker cell. Year and month are fixed at construction, while day, week and the selection
 * flag can change.
 */
package net.dravator.main.entitiy;

/**
 * 日期选择的一格。week：0-6 为周日到周六，-1 为占位格。
 */
public class DateModle {

	private int year;
	private int month;
	private int day;
	private int week;
	private boolean select;

	public DateModle() {
	}

	public DateModle(int year, int month) {
		this.year = year;
		this.month = month;
	}

	/**
	 * Reuses the year-month constructor, and select starts false.
	 */
	public DateModle(int year, int month, int day, int week) {
		this(year, month);
		this.day = day;
		this.week = week;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/** 只比较年月日 */
	public boolean compare(DateModle other) {
		// A null other gives false. week and select are ignored, so day 1 of month 5 with week 3
		// equals day 1 of month 5 with week -1.
		return other != null && year == other.year && month == other.month && day == other.day;
	}

	@Override
	public String toString() {
		return year + "-" + month + "-" + day + " week:" + week;
	}
}
