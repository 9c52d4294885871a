package net.ralrivel.project.corelib.config;

/**
 * 基础库配置
 */
public class LibConfigs {

	/** 是否在控制台打印请求地址 */
	public static boolean printOutUrl = false;

}
