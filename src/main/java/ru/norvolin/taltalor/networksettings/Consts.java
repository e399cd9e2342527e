/*
 * Shared constants: a page count, a default HTTP base address, two port labels and a LAN label.
 */
package ru.norvolin.taltalor.networksettings;

public final class Consts {

    public static final int PAGE_COUNT = 3;

    public static final String DEFAULT_URL = "http://192.168.42.42:8081/";

    public static final String PORT_A = "A";

    public static final String PORT_B = "B";

    public static final String LAN = "LAN";
}
