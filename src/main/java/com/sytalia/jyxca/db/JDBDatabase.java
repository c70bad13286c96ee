/*
 * Holds the eagerly created singleton's database managers. Releasing closes the main database and
 * clears the bound member id together.
 */
package com.sytalia.jyxca.db;

import com.sytalia.jyxca.common.base.DatabaseManager;

/**
 * database manager
 * <p/>
 */
public class JDBDatabase {

    private static JDBDatabase _instance = new JDBDatabase();


    private DatabaseManager mainDB;
    private DatabaseManager accountDB;
    private String bindedMemberId;


    private JDBDatabase() {
    }


    public static JDBDatabase getInstance() {
        return _instance;
    }



    /**
     * Runs under the instance lock, and it clears bindedMemberId only when a main database was
     * open.
     */
    protected synchronized void releaseCurrentDatabase() {
        if (mainDB != null) {
            mainDB.closeDatabase();
            mainDB = null;
            bindedMemberId = null;
        }
    }

}
