package com.example.movietv.my;

import com.example.movietv.net.entity.HeaderBean;

import java.util.ArrayList;

/**
 * Shared static session state; imageHost and adHost start empty, and headerInfo starts null.
 */
public abstract class UserSession {
   public static String imageHost = "";
   public static String channel = "guanfang";
   public static String adHost = "";
   public static HeaderBean headerInfo;
   public static final ArrayList unreachableUrls = new ArrayList<>();
}
