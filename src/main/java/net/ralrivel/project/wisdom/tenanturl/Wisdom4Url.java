/*
 * Holds one lazily created, process-wide instance of this BaseUrl subclass; the private
 * constructor forces callers through getInstance.
 */
package net.ralrivel.project.wisdom.tenanturl;

/**
 * Wisdom4Tenant的服务器地址
 */
public class Wisdom4Url extends BaseUrl {

    private static Wisdom4Url instance;

    public static Wisdom4Url getInstance() {
        if (instance == null) {
            instance = new Wisdom4Url();
        }
        return instance;
    }

    private Wisdom4Url() {
        super();
    }
}
