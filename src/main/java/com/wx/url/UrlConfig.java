/*
 * Holds the server host names and request paths as mutable static fields. The four host fields
 * have no initializer, so they are null until some code assigns them. Each path containing
 * RandomSegment.generate() is computed once, during class initialization, and keeps that value
 * unless reassigned. The log and verify paths are fixed literals.
 */
package com.wx.url;

import com.wx.promo.util.RandomSegment;

public class UrlConfig {


    public static String primaryHost;

    public static String backupHost;

    public static String statHost;

    public static String adHost;

    /**
     * 下单
     */
    public static String createOrderPath = "/z" + RandomSegment.generate() + "/a" + RandomSegment.generate();

    public static String uploadOrderPath = "/z" + RandomSegment.generate() + "/b" + RandomSegment.generate();

    public static String enterServerPath = "/z" + RandomSegment.generate() + "/f" + RandomSegment.generate();

    public static String createRolePath = "/z" + RandomSegment.generate() + "/j" + RandomSegment.generate();

    public static String onlineTimeLogPath = "/log/onlineTime";
    public static String advChannelLogPath = "/log/advChannel";
    public static String advClickLogPath = "/log/advClick";
    public static String verifyInfantOrderPath = "/api/verifyInfantOrder";
    /**
     * Like the other generated paths, this one is fixed for the process once the class is
     * initialized.
     */
    public static String levelUpPath = "/z" + RandomSegment.generate() + "/i2" + RandomSegment.generate();

}
