package net.dravator.temp.data;

/**
 * 接口配置：[0] 接口地址（以 / 结尾），[1] appId，其余见 UtilsMethod.setInitInfo。
 */
public class TempHttpParams {

    public static String[] appConfing = new String[16];
}
