/*
 * Wraps a DaoSession in greenDAO's AsyncSession and keeps it, so async callers can still reach the
 * typed DAOs.
 */
package com.renlara.limoner.dao;

import de.greenrobot.dao.async.AsyncSession;

public class AsyncDaoSession extends AsyncSession {

    private DaoSession session;

    public AsyncDaoSession(DaoSession session) {
        super(session);
        this.session = session;
    }

    public DaoSession getSession() {
        return session;
    }
}
