/*
 * Stand-in for the host application's workbench entry point: its platform, whose application is
 * a release build, and its UI services.
 */
package org.jkiss.dbeaver.runtime;

import com.renritor.model.DBPApplicationEAP;

import org.jkiss.dbeaver.runtime.ui.DBPPlatformUI;

public class DBWorkbench {

    private static final Platform platform = new Platform();
    private static final DBPPlatformUI platformUI = new DBPPlatformUI();

    public static Platform getPlatform() {
        return platform;
    }

    public static DBPPlatformUI getPlatformUI() {
        return platformUI;
    }

    public static class Platform {

        private Object application = (DBPApplicationEAP) () -> false;

        public Object getApplication() {
            return application;
        }

        public void setApplication(Object application) {
            this.application = application;
        }
    }
}
