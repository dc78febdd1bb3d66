package net.dravator.main.activity;

/**
 * 启动页：推送打开的详情页关闭且程序未打开时，按 LoadActivity 的方式启动程序
 */
public class StartPageActivity extends LoadActivity {
}
