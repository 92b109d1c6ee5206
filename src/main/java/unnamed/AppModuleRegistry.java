/*
 * Connects the app's user profile, TCP service and home adapter to the live-room managers through
 * three static adapters, and registerProviders hands each of them over. The user adapter keeps no
 * state of its own. Each of its getters and setters reads or writes MyInfo's static fields or its
 * profile on every call, so values always reflect MyInfo as it is at that moment.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.home.HomeFindHotAdapter;
import com.qk.qingka.tcp.TcpService;

public class AppModuleRegistry {

    /**
     * setAvatar and setName call the profile's save methods rather than assigning fields, unlike
     * the int setters, which write MyInfo's statics directly.
     */
    public static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public boolean isOnline() {
            return MyInfo.isVisitorMode();
        }

        @Override
        public void setLevel(int level) {
            MyInfo.gold = level;
        }

        @Override
        public int getStatus() {
            return MyInfo.gold;
        }

        @Override
        public void setStatus(int status) {
            MyInfo.level = status;
        }

        @Override
        public void setAvatar(String avatar) {
            MyInfo.getProfile().saveProfileHead(avatar);
        }

        @Override
        public int getSeatIndex() {
            return MyInfo.getProfile().gender;
        }

        @Override
        public int getAge() {
            return MyInfo.diamond;
        }

        @Override
        public int getLevel() {
            return MyInfo.level;
        }

        @Override
        public String getName() {
            return MyInfo.getProfile().name;
        }

        @Override
        public long getUid() {
            return MyInfo.getUid();
        }

        @Override
        public void setAge(int age) {
            MyInfo.diamond = age;
        }

        @Override
        public boolean isMuted() {
            return MyInfo.checkSuper();
        }

        @Override
        public String getAvatar() {
            return MyInfo.getProfile().head;
        }

        @Override
        public void setName(String name) {
            MyInfo.getProfile().saveProfileName(name);
        }
    };


    /**
     * getUnreadNum passes -1 and false straight through to ImDatabaseManager, so which messages are
     * counted is decided there.
     */
    public static final LiveTcpListener tcpBridge = new LiveTcpListener() {
        @Override
        public void stop() {
            TcpService.stop();
        }

        @Override
        public int getUnreadNum() {
            return ImDatabaseManager.getUnreadNum(-1, false);
        }

        @Override
        public void sendLiveChat(long liveId, long targetId, String content) {
            TcpManager.sendLiveChat(liveId, targetId, content);
        }
    };

    /**
     * Builds a new HomeFindHotAdapter bound to the given activity on each call, so callers never
     * share one adapter instance.
     */
    public static final AdapterFactory adapterFactory = new AdapterFactory() {
        @Override
        public RecyclerViewAdapter createAdapter(BaseActivity base) {
            return new HomeFindHotAdapter(base);
        }
    };

    /**
     * Passes the same static instances on every call, so calling it again registers identical
     * objects rather than new ones.
     */
    public static void registerProviders() {
        UserSession.setUserInfoProvider(userInfoProvider);
        LiveTcpManager.setListener(tcpBridge);
        LiveAdapterManager.setAdapterProvider(adapterFactory);
    }
}
