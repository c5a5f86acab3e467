package com.velbetix.action;

public class VelbetixConstants {
	public static final String url_gethost = "http://api.adnetwork.example/Hosts";
}
