/*
 * Holds base request URLs for several web API queries, each already carrying its key parameter, so
 * callers add further parameters with "&". The stature screen appends sex, height and weight to
 * Birth_STATURE_QUERY.
 */
package com.alvezo.yq.birth.util;

public class BirthURLs {
    public static final String Birth_One = "https://apis.juhe.cn/birthEight/query?key=YOUR_JUHE_BIRTH_EIGHT_KEY";//生辰八字
    public static final String Birth_Two = "https://apis.juhe.cn/fapig/birthdayPassword/query?key=YOUR_JUHE_BIRTHDAY_PASSWORD_KEY";//生日密码
    public static final String Birth_Three = "https://apis.juhe.cn/fapig/birthdayBook/query?key=YOUR_JUHE_BIRTHDAY_BOOK_KEY";//生日书
    public static final String Birth_Four = "https://apis.juhe.cn/fapig/birthdayFlower/query?key=YOUR_JUHE_BIRTHDAY_FLOWER_KEY";//生日花
    public static final String Birth_STATURE_QUERY = "https://apis.juhe.cn/fapig/calculator/weight?key=YOUR_JUHE_CALCULATOR_KEY";//标准体重计算
    /**
     * The concatenation is done once when the class loads, and the resulting constant also ends
     * with the key parameter.
     */
    public static final String Birth_STATURE_PREDICT = "https://apis.juhe.cn/fapig/calculator/height?" + "&key=YOUR_JUHE_CALCULATOR_KEY";//身高预测
    public static final String Birth_STATURE_WM = "https://apis.juhe.cn/fapig/stature/query?key=YOUR_JUHE_STATURE_KEY";//男女身高标准

}
