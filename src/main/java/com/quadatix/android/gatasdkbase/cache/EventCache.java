/*
 * Keeps analytics events in a local database table through an ORMLite DAO, with inserts, deletes
 * and batched reads of at most 100 rows. getInstance creates one shared instance. Its constructor
 * gets the DAO from DatabaseHelper and then deletes events older than the configured message
 * expiry. Every public instance method is synchronized on that instance, so calls from different
 * threads run one at a time. Failures are printed and swallowed: void methods just return, and
 * queries return an empty list.
 */
package com.quadatix.android.gatasdkbase.cache;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache events in databases.
 * All CRUD methods are in try-catch block in order to prevent Runtime exceptions.
 */
public class EventCache {

    private static final String LOCK = "lock";
    private static EventCache instance;
    DatabaseHelper dbHelper;
    Dao<GATAEventBean, Integer> eventDao;

    public EventCache(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        try {
            eventDao = dbHelper.getDao(GATAEventBean.class);
            // Pruning runs once, right after the DAO is obtained, so the shared instance prunes
            // only when it is built; if getDao throws, the prune is skipped too.
            deleteExpiredEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单例
     */
    public static EventCache getInstance(Context context) {

        // Only the first call's context builds the instance; contexts passed on later calls are
        // ignored.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EventCache(context);
            }
            return instance;
        }
    }


    /**
     * 删除超过消息有效期的事件
     */
    private synchronized void deleteExpiredEvents() {

        long currentTime = System.currentTimeMillis();
        // The cut-off is now minus msgExpire, so msgExpire is taken in milliseconds: with now
        // 1,000,000 and msgExpire 600,000 the cut-off is "400000", and rows whose begin_time is
        // below it are removed.
        String dateTime = currentTime - ConfigBean.getInstance().getMsgExpire() + "";
        // begin_time holds milliseconds, so it is compared with the cut-off as a number.
        String deleteSql = "delete from event where begin_time < ?";

        try {
            int deletedRows = eventDao.executeRaw(deleteSql, dateTime);
            Logger.debug("delDataBean : " + deletedRows + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 插入事件到数据表
     *
     * @param eventDto
     */
    public synchronized void insertEvent(GATAEventBean eventDto) {

        try {
            eventDao.create(eventDto);
            Logger.debug("create:" + eventDto.beanToJSON());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear cache,删除最多 100 条缓存事件
     */
    public synchronized void deleteFirstBatch() {
        try {
            // queryPendingEvents is also synchronized, but Java monitors are reentrant, so this
            // nested call does not block. It returns at most 100 rows, so this deletes at most one
            // batch, and nothing if the query fails.
            for (GATAEventBean b : queryPendingEvents()) {
                eventDao.delete(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除事件
     *
     * @param eventDtos
     */
    public synchronized void deleteEvents(List<GATAEventBean> eventDtos) {
        try {
            // A delete that throws ends the loop, so the beans after it stay in the table.
            for (GATAEventBean beanDto : eventDtos) {
                eventDao.delete(beanDto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据事件删除
     *
     * @param eventDto
     */
    public synchronized void deleteEvent(GATAEventBean eventDto) {
        try {
            eventDao.delete(eventDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteByTransactionId(String transactionId) {
        try {
            // Removes every row with this transaction id, and nothing if none match.
            eventDao.executeRaw("delete from event where transaction_id=?", transactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized List<GATAEventBean> queryPendingEvents() {
        try {
            // No ordering is set, so the database decides which 100 rows are returned.
            return eventDao.queryBuilder().limit(100L).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 根据type 过滤出的日志类型
     *
     * @param filteredList
     * @return
     */
    public synchronized List<GATAEventBean> queryEventsExcludingTypes(ArrayList<Integer> filteredList) {
        try {
            StringBuffer logString = new StringBuffer();
            for (int i = 0; i < filteredList.size(); i++) {
                logString.append(filteredList.get(i) + ",");
            }
            Logger.debug("过滤数据：" + filteredList.toString());
            // Rows whose data_type appears in filteredList are left out, and at most 100 of the
            // rest are returned.
            return eventDao.queryBuilder().limit(100L).where().notIn("data_type", filteredList).query();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 查询指定的日志类型
     *
     * @param type
     * @return
     */
    public synchronized List<GATAEventBean> queryEventsByType(int type, int action) {
        try {
            // An action of -1 means any action: (3, -1) matches every type-3 row, while (3, 2)
            // matches only type-3 rows whose action is 2.
            if (action == -1) {
                return eventDao.queryBuilder().limit(100L).where().eq("data_type", type).query();
            } else {
                return eventDao.queryBuilder().limit(100L).where().eq("data_type", type)
                        .and().eq("action", action).query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
