/*
 * Integer codes, each named after its own decimal value. TaskListAdapter passes CODE_21760 to
 * EventManager.sendEvent, so values like these serve as event ids. Every value in the class is
 * distinct, so any of them can appear together as case labels in one switch.
 */
package com.aldano.game.constants;

public class IntCodes {
    /**
     * The declaration order is irrelevant; 20484 appears before 20482 and 20483. Code refers to
     * these by name, never by position.
     */
    public static final int CODE_20484 = 20484;
    public static final int CODE_20482 = 20482;
    public static final int CODE_20483 = 20483;

    public static final int CODE_36864 = 36864;
    public static final int CODE_36865 = 36865;
    public static final int CODE_36866 = 36866;
    public static final int CODE_36867 = 36867;
    public static final int CODE_36869 = 36869;
    /**
     * 37017 sits inside the 368xx group but is an ordinary separate constant.
     */
    public static final int CODE_37017 = 37017;
    public static final int CODE_36870 = 36870;
    public static final int CODE_36873 = 36873;
    public static final int CODE_36882 = 36882;
    public static final int CODE_36883 = 36883;
    public static final int CODE_36887 = 36887;
    public static final int CODE_36888 = 36888;
    public static final int CODE_36889 = 36889;
    public static final int CODE_36899 = 36899;

    public static final int CODE_32774 = 32774;
    public static final int CODE_32777 = 32777;

    public static final int CODE_65537 = 65537;
    public static final int CODE_65539 = 65539;
    public static final int CODE_65540 = 65540;
    public static final int CODE_65543 = 65543;
    public static final int CODE_65553 = 65553;
    public static final int CODE_65554 = 65554;
    public static final int CODE_65555 = 65555;
    /**
     * CODE_4097 is listed among the 655xx values, but it is unrelated to their ordering.
     */
    public static final int CODE_4097 = 4097;
    public static final int CODE_65556 = 65556;
    public static final int CODE_65558 = 65558;
    public static final int CODE_65559 = 65559;

    public static final int CODE_4370 = 4370;
    public static final int CODE_4371 = 4371;
    public static final int CODE_4385 = 4385;
    public static final int CODE_4386 = 4386;
    public static final int CODE_4387 = 4387;
    public static final int CODE_6145 = 6145;
    public static final int CODE_6146 = 6146;

    /**
     * The 21794–21801 and 21808–21813 values run consecutively. Inserting a new code between them
     * must not reuse an existing value, or a shared switch stops compiling.
     */
    public static final int CODE_21760 = 21760;
    public static final int CODE_21794 = 21794;
    public static final int CODE_21795 = 21795;
    public static final int CODE_21796 = 21796;
    public static final int CODE_21797 = 21797;
    public static final int CODE_21798 = 21798;
    public static final int CODE_21799 = 21799;
    public static final int CODE_21800 = 21800;
    public static final int CODE_21801 = 21801;
    public static final int CODE_21808 = 21808;
    public static final int CODE_21809 = 21809;
    public static final int CODE_21810 = 21810;
    public static final int CODE_21811 = 21811;
    public static final int CODE_21812 = 21812;
    public static final int CODE_21813 = 21813;

    /**
     * This is the largest value here. It still fits easily in an int, whose maximum is 2147483647.
     */
    public static final int CODE_1048577 = 1048577;

    public static final int CODE_4098 = 4098;
    public static final int CODE_4099 = 4099;
    public static final int CODE_4101 = 4101;
    public static final int CODE_4102 = 4102;
    public static final int CODE_4103 = 4103;
    public static final int CODE_4104 = 4104;
    public static final int CODE_4112 = 4112;
    public static final int CODE_4113 = 4113;
    public static final int CODE_4114 = 4114;
    public static final int CODE_4115 = 4115;

    public static final int CODE_12290 = 12290;
    public static final int CODE_12294 = 12294;
    public static final int CODE_12304 = 12304;
    public static final int CODE_12308 = 12308;
    public static final int CODE_12310 = 12310;
    public static final int CODE_12311 = 12311;
    public static final int CODE_12328 = 12328;
    public static final int CODE_12336 = 12336;
    public static final int CODE_12337 = 12337;
    /**
     * 12321 breaks the ascending order of this group; nothing depends on that order.
     */
    public static final int CODE_12321 = 12321;
    public static final int CODE_12338 = 12338;
    public static final int CODE_12340 = 12340;


    public static final int CODE_16385 = 16385;
    public static final int CODE_16386 = 16386;

    /**
     * 20481 stands apart from 20482–20484 declared at the top, and it is just as distinct from
     * them.
     */
    public static final int CODE_20481 = 20481;
}
