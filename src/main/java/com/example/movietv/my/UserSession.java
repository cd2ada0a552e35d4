package com.example.movietv.my;

import com.example.movietv.net.entity.HeaderBean;

import java.util.ArrayList;

/**
 * Shared static session state; token and accountName start empty, and headerInfo starts null.
 */
public abstract class UserSession {
   public static String token = "";
   public static String channel = "guanfang";
   public static String accountName = "";
   public static HeaderBean headerInfo;
   public static final ArrayList items = new ArrayList<>();
}
