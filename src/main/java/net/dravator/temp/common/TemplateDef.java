/*
 * Groups constant codes: two int launch modes and a set of string template codes, each a string of
 * digits. As interface fields they are implicitly public, static and final. No two template codes
 * share a value.
 */
package net.dravator.temp.common;

public interface TemplateDef {

    /**
     * LaunchActivity is 1 and LaunchFragment is 2, two distinct ints that can be compared with ==.
     */
    int LaunchActivity = 1;
    int LaunchFragment = 2;

    /**
     * The codes are Strings, so comparing them with a value read at run time needs equals, not ==.
     */
    String DetailTemplateOne = "11001";
    String DetailTemplateTwo = "11002";
    String DetailTemplateThree = "11003";
    String DetailTemplateFour = "11004";
    String DetailTemplateFive = "11005";
    String NewTemplateTwo = "10002";
    String NewTemplateThree = "10003";
    String NewTemplateFour = "10004";
    String NewTemplateFive = "10005";
    String NewTemplateSeven = "10007";

    String NewTemplateEight = "10008";
    String NewTemplateEleven = "10011";
    String InsideTemplate = "10015";
    String InsideSingleTemplate = "10016";
    String ImageTemplate = "13001";

    String GroupTemplate = "15001";


    String PodCastTemplate = "13002";
    String SubjectTemplate = "13003";
    String ImageListTemplate = "13004";

    String WangShiTemplate = "16001";
    String XWXCTemplate = "16002";
    String ConvenWithWeatherTemplate = "16005";

    String TourTemplate = "14001";

    String TourWithAdvTemplate = "14002";

    String BaoLiaoTemplate = "17009";
    String BrokeCommunityTemplate = "17010";
    String OpinionTemplate = "17002";
    String ConvenTemplate = "17001";
    String ConvenTemplateTwo = "17008";
    String SayingTemplate = "17004";
    String SettingTemplate = "17005";

    String ExposureTemplate = "17007";


    /**
     * HomeTemplate has six digits, while every other code here has five.
     */
    String HomeTemplate = "700001";


    String LiveBroadcastTemplate = "12002";
    String LiveTvTemplate = "12003";


    String TypesTemplateOne = "19001";
    String TypesTemplateTwo = "19002";
    String TypesTemplateThree = "19003";

    String SurroundTemplate = "18001";

    String PublicQuestions = "18003";

    String MyQuestions = "18004";

    String ComplaintsHallTemplate = "18005";

    String MyComplaintsTemplate = "18006";

    String ConvenTemplateThree = "18002";

    String LiveListTemplate = "12004";


}
