/*
 * Lazily created shared wrapper that forwards counting, age-based deletion, inserts and recent-row
 * queries to the UserActionDao from StatsDatabase.
 */
package unnamed;

import com.qk.lib.stats.db.StatsDatabase;

import java.util.List;

public class StatsRepository {

    public static volatile StatsRepository instance;

    public static StatsRepository getInstance() {
        if (instance == null) {
            synchronized (StatsRepository.class) {
                // Checked again under the lock so that two first callers cannot both construct an
                // instance; the volatile field publishes the finished one.
                if (instance == null) {
                    instance = new StatsRepository();
                }
            }
        }
        return instance;
    }

    public UserActionDao statsDao;

    public StatsRepository() {
        // The DAO is fetched once here and reused by every method.
        statsDao = StatsDatabase.getInstance().getUserActionDao();
    }

    public int count() {
        return statsDao.count();
    }

    public void delete(long earlierThan) {
        statsDao.deleteBefore(earlierThan);
    }

    public void insert(UserActionEntity entity) {
        statsDao.insert(entity);
    }

    public List<UserActionEntity> query(int limit) {
        return statsDao.getRecent(limit);
    }

}
