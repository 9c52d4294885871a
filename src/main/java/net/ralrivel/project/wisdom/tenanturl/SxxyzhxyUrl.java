/*
 * Holds one lazily created, process-wide instance of this BaseUrl subclass; the private
 * constructor forces callers through getInstance.
 */
package net.ralrivel.project.wisdom.tenanturl;

/**
 * SxxyzhxyTenant的服务器地址
 */
public class SxxyzhxyUrl extends BaseUrl {

    private static SxxyzhxyUrl instance;

    public static SxxyzhxyUrl getInstance() {
        if (instance == null) {
            instance = new SxxyzhxyUrl();
        }
        return instance;
    }

    private SxxyzhxyUrl() {
        super();
    }
}
