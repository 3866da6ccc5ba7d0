package com.renlara.limoner;

import com.renlara.limoner.dao.LemonPropertyDao;
import com.renlara.limoner.util.PushAlarmManager;

/**
 * Loads every stored property into properties, then starts the push alarm; if loadAll throws,
 * the alarm is not started.
 */
class PropertyLoader implements Runnable {
    final DataManager dataManager;
    private final LemonPropertyDao propertyDao;
    private final LemonApplication application;

    PropertyLoader(DataManager dataManager, LemonPropertyDao lemonPropertyDao, LemonApplication lemonApplication) {
        this.dataManager = dataManager;
        this.propertyDao = lemonPropertyDao;
        this.application = lemonApplication;
    }

    @Override
    public void run() {
        this.dataManager.properties = this.propertyDao.loadAll();
        PushAlarmManager.startPushAlarm(this.application);
    }
}
