/*
 * Holds the base URLs used for network calls and resources, all public static and reassignable.
 * setUrlStr has to run before other code reads these fields, or readers get the default values.
 */
package cn.v6.v6library.constants;

import cn.v6.v6library.utils.AppDeveloperUtils;

public class  UrlStrs {

	public static  String DOMAIN_PREFIX = "https://api.example";
	public static String URL_RESOURCE_BASE = "https://res.example";

	//域名接口
	public static String URL_MOBILE =  DOMAIN_PREFIX+"/api/";
   	
	public static String STATIC_RES_URL = URL_RESOURCE_BASE+"/images/app/androidres/";

	/**
	 * URL_MOBILE and STATIC_RES_URL were joined once at class load, so after the prefixes change
	 * they must be joined again here, or they would keep the old prefixes.
	 */
	public static void setUrlStr(){
		if (AppDeveloperUtils.isAppDev()) {
			DOMAIN_PREFIX = "http://dev-api.example";
			URL_RESOURCE_BASE = "http://dev-uploads.example";
			URL_MOBILE = DOMAIN_PREFIX+"/api/";
			STATIC_RES_URL = URL_RESOURCE_BASE + "/images/app/androidres/";
		}

	}

}
