/*
 * Holds one lazily created, process-wide instance of this BaseUrl subclass; the private
 * constructor forces callers through getInstance.
 */
package net.ralrivel.project.wisdom.tenanturl;

/**
 * WisdomTenant的服务器地址
 */
public class WisdomUrl extends BaseUrl {

    private static WisdomUrl instance;

    public static WisdomUrl getInstance() {
        if (instance == null) {
            instance = new WisdomUrl();
        }
        return instance;
    }

    private WisdomUrl() {
        super();
    }
}
