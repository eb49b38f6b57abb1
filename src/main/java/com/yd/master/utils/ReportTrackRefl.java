/*
 * Forwards tracking events to a reporting manager class found by reflection, so the reporting
 * module is needed only at run time. A lazily created singleton exposes reportEvent, which builds
 * an event object from the arguments and hands it, with the extra map, to the manager's own
 * reportEvent.
 */
package com.yd.master.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class ReportTrackRefl {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ReportTrackRefl instance;

    public static ReportTrackRefl getInstance() {
        if (instance == null) {
            synchronized (ReportTrackRefl.class) {
                if (instance == null) {
                    instance = new ReportTrackRefl();
                }
            }
        }
        return instance;
    }

    public void reportEvent(int actionId, String eid, int actionValue, String actionReason, boolean getAndroidId, Map<String, Object> extraInfo) {
        try {
            Class<?> reportCenterManagerClass = Class.forName("com.cs.report.center.ReportCenterManager");
            Method getInstanceMethod = reportCenterManagerClass.getMethod("getInstance");
            Object reportCenterManagerInstance = getInstanceMethod.invoke(null);
            Class<?> eventItemClass = Class.forName("com.cs.report.center.EventItem");
            Constructor<?> eventItemConstructor = eventItemClass.getConstructor(int.class, String.class, int.class, String.class, String.class, boolean.class);
            // The fourth constructor argument is always an empty string; actionReason goes in the
            // fifth place.
            Object eventItemInstance = eventItemConstructor.newInstance(actionId, eid, actionValue, "", actionReason, getAndroidId);

            Method reportEventMethod = reportCenterManagerClass.getMethod("reportEvent", eventItemClass, Map.class);
            reportEventMethod.invoke(reportCenterManagerInstance, eventItemInstance, extraInfo);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method, is rethrown as an
            // unchecked RuntimeException, so callers must be ready for it.
            throw new RuntimeException(e);
        }
    }
}
