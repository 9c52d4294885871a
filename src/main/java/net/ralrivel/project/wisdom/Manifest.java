/*
 * Holds app-specific permission names as string constants, grouped in the nested permission class
 * for use from code.
 */
package net.ralrivel.project.wisdom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.ralrivel.project.wisdom.ecustcxcy.permission.C2D_MESSAGE";
    public static final String ecustcxcy = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.net.ralrivel.project.wisdom.ecustcxcy";
  }
}
