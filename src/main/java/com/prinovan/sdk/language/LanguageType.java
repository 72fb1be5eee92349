/*
 * Integer codes for the display-language choice: 0 follows the system setting, and 1 to 5 each
 * select one fixed language.
 */
package com.prinovan.sdk.language;

public class LanguageType {
    /**
     * 0：跟随系统
     **/
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;

    /**
     * 1：简体中文
     **/
    public static final int SIMPLIFIED_CHINESE = 1;

    public static final int LANGUAGE_CHINESE_TRADITIONAL  = 2;

    public static final int LANGUAGE_KOREA  = 3;

    public static final int JAPAN = 4;

    public static final int ENGLISH=5;

}
