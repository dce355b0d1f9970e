package app.pelbetix;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dronetrake.sync.PosizioneService;
import com.dronetrake.sync.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import g0.V_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.collections.builders.SetBuilder;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import o.v0_2;

import prefs.AppPrefs;

/**
 * Runnable che esegue uno tra più compiti, scelto dall'indice passato al costruttore.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int taskId;

    public TaskRunnable(int i, Object obj) {
        taskId = i;
        target = obj;
    }

    /**
     * The same instance can post itself again (cases 0, 2 and 9), so the task index stays fixed
     * for the object's whole life.
     */
    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                PosizioneService posizioneService = (PosizioneService) target;
                Location location = posizioneService.lastLocation;
                // A fix older than 120000 ms (2 minutes) counts as stale and is not sent; for
                // example, a fix taken 150 s ago shows the message instead.
                if (location != null && System.currentTimeMillis() - location.getTime() <= 120000) {
                    String baseUrl = AppPrefs.baseUrl(posizioneService);
                    String token = AppPrefs.accessToken(posizioneService);
                    // Missing credentials stop the service for good instead of retrying every 20 s
                    // without them.
                    if (baseUrl.length() == 0 || token.length() == 0) {
                        posizioneService.stopSelf();
                    } else {
                        posizioneService.executor.execute(new BackgroundTask(baseUrl, token, posizioneService, location, 0));
                    }
                } else {
                    String message = posizioneService.getString(R.string.posizione_vecchia);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    posizioneService.showMessage(message);
                }
                // Posted again on every run, including the stale-fix branch, which makes a 20 s
                // polling loop; it ends only when the handler's callbacks are removed.
                posizioneService.handler.postDelayed(this, 20000L);
                return;
            case 1:
                O0.d_2 tracker = (O0.d_2) target;
                tracker.c = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.e;
                S.e_2 viewDragHelper = bottomSheetBehavior.M;
                // While a drag or settle is still in progress the tracker runs again; the state is
                // applied directly only when nothing is moving and the sheet's state equals 2.
                if (viewDragHelper != null && viewDragHelper.f()) {
                    tracker.a(tracker.b);
                } else if (bottomSheetBehavior.L == 2) {
                    bottomSheetBehavior.C(tracker.b);
                }
                return;
            case 2:
                Q.d_2 helper = (Q.d_2) target;
                if (helper.v) {
                    boolean shouldReset = helper.t;
                    Q.a_2 scroller = helper.h;
                    // The first frame after a reset restarts the scroller clock, so elapsed time
                    // is not counted from an older animation.
                    if (shouldReset) {
                        helper.t = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    // Scrolling stops once the ramp-down window has passed or there is nothing
                    // left to scroll; clearing v stops the self-posting loop.
                    if ((scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i) || !helper.e()) {
                        helper.v = false;
                    } else {
                        boolean shouldCancel = helper.u;
                        View view = helper.j;
                        // Sends one ACTION_CANCEL so the view drops any touch gesture it has
                        // in progress before it is scrolled programmatically.
                        if (shouldCancel) {
                            helper.u = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        if (scroller.f != 0) {
                            long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                            float interpolated = scroller.a(currentAnimationTimeMillis2);
                            long elapsed = currentAnimationTimeMillis2 - scroller.f;
                            scroller.f = currentAnimationTimeMillis2;
                            // With r = interpolated, the speed factor 4r − 4r² peaks at r = 0.5
                            // (value 1); for example, 16 ms at r = 0.5 and d = 2 scrolls 32 px.
                            helper.x.scrollListBy((int) (elapsed * (interpolated * 4.0f + -4.0f * interpolated * interpolated) * scroller.d));
                            view.postOnAnimation(this);
                        } else {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                return;
            case 3:
                ((S.e_2) target).n(0);
                return;
            case 4:
                Y.e_2 animationEnd = (Y.e_2) target;
                animationEnd.b.endViewTransition(animationEnd.c);
                animationEnd.d.d();
                return;
            case 5:
                Y.m_2 dialogFragment = (Y.m_2) target;
                dialogFragment.b0.onDismiss(dialogFragment.j0);
                return;
            case 6:
                ((Y.I) target).z(true);
                return;
            case 7:
                androidx.lifecycle.y_2 liveData = (androidx.lifecycle.y_2) target;
                Object pendingValue;
                // The pending value is read and reset under the lock, so a concurrent post after
                // this point schedules a new dispatch instead of being lost.
                synchronized (liveData.a) {
                    pendingValue = liveData.f;
                    liveData.f = androidx.lifecycle.y_2.k;
                }
                liveData.d(pendingValue);
                return;
            case 8:
                try {
                    c.i_2.f((c.i_2) target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this known message, from running after state has been saved, is
                    // swallowed; any other IllegalStateException is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                    return;
                }
            case 9:
                e2.d_2 runner = (e2.d_2) target;
                // Takes tasks until the queue is empty; the lock is held only while picking a
                // task, never while running it.
                while (true) {
                    e2.a_2 task;
                    synchronized (runner) {
                        task = runner.c();
                    }
                    if (task == null) {
                        return;
                    }
                    e2.c_2 queue = task.c;
                    Intrinsics.checkNotNull(queue);
                    Logger logger = e2.d_2.i;
                    boolean isLoggable = logger.isLoggable(Level.FINE);
                    long nanoTime;
                    if (isLoggable) {
                        nanoTime = System.nanoTime();
                        a.a_2.a(task, queue, "starting");
                    } else {
                        nanoTime = -1L;
                    }
                    try {
                        e2.d_2.a(runner, task);
                    } catch (Throwable error) {
                        try {
                            ((ThreadPoolExecutor) runner.a.i).execute(this);
                            throw error;
                        } finally {
                            if (isLoggable) {
                                a.a_2.a(task, queue, "failed a run in " + a.a_2.t(System.nanoTime() - nanoTime));
                            }
                        }
                    }
                    if (isLoggable) {
                        a.a_2.a(task, queue, "finished run in " + a.a_2.t(System.nanoTime() - nanoTime));
                    }
                }
            case 10:
                g0.l_2 fastScroller = (g0.l_2) target;
                int state = fastScroller.A;
                ValueAnimator valueAnimator = fastScroller.z;
                // A fade that is already running is cancelled and then restarted from its current
                // alpha; any state other than 1 or 2 means there is nothing to hide.
                if (state == 1) {
                    valueAnimator.cancel();
                } else if (state != 2) {
                    return;
                }
                fastScroller.A = 3;
                // Fades from the current animated value down to 0 over 500 ms, so a fade that was
                // halfway done does not jump.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 11:
                RecyclerView recyclerView = (RecyclerView) target;
                g0.C_2 itemAnimator = recyclerView.O;
                if (itemAnimator != null) {
                    g0.i_2 defaultAnimator = (g0.i_2) itemAnimator;
                    ArrayList removals = defaultAnimator.h;
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = defaultAnimator.j;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = defaultAnimator.k;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = defaultAnimator.i;
                    boolean additionsEmpty = additions.isEmpty();
                    // Removals start first; moves and changes wait one removal duration, and
                    // additions wait for the longer of those plus the removal time.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        Iterator removalIterator = removals.iterator();
                        while (removalIterator.hasNext()) {
                            V_2 holder = (V_2) removalIterator.next();
                            View itemView = holder.a;
                            ViewPropertyAnimator animate = itemView.animate();
                            defaultAnimator.q.add(holder);
                            animate.setDuration(defaultAnimator.d).alpha(0.0f).setListener(new g0.d_2(defaultAnimator, holder, animate, itemView)).start();
                        }
                        removals.clear();
                        if (!movesEmpty) {
                            ArrayList moveList = new ArrayList();
                            moveList.addAll(moves);
                            defaultAnimator.m.add(moveList);
                            moves.clear();
                            g0.c_2 moveRunner = new g0.c_2(defaultAnimator, moveList, 0);
                            if (removalsEmpty) {
                                moveRunner.run();
                            } else {
                                View moveView = ((g0.h_2) moveList.get(0)).a.a;
                                moveView.postOnAnimationDelayed(moveRunner, defaultAnimator.d);
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changeList = new ArrayList();
                            changeList.addAll(changes);
                            defaultAnimator.n.add(changeList);
                            changes.clear();
                            g0.c_2 changeRunner = new g0.c_2(defaultAnimator, changeList, 1);
                            if (removalsEmpty) {
                                changeRunner.run();
                            } else {
                                View changeView = ((g0.g_2) changeList.get(0)).a.a;
                                changeView.postOnAnimationDelayed(changeRunner, defaultAnimator.d);
                            }
                        }
                        if (!additionsEmpty) {
                            ArrayList addList = new ArrayList();
                            addList.addAll(additions);
                            defaultAnimator.l.add(addList);
                            additions.clear();
                            g0.c_2 addRunner = new g0.c_2(defaultAnimator, addList, 2);
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                addRunner.run();
                            } else {
                                // Example: move 250, change 250 and remove 120 give a delay of
                                // max(250, 250) + 120 = 370 ms.
                                long delay = Math.max(!movesEmpty ? defaultAnimator.e : 0L, !changesEmpty ? defaultAnimator.f : 0L) + (removalsEmpty ? 0L : defaultAnimator.d);
                                View addView = ((V_2) addList.get(0)).a;
                                addView.postOnAnimationDelayed(addRunner, delay);
                            }
                        }
                    }
                }
                // Cleared last, so another pending-animation run can be scheduled.
                recyclerView.p0 = false;
                return;
            case 12:
                ((StaggeredGridLayoutManager) target).A0();
                return;
            case 13:
                TextInputLayout textInputLayout = (TextInputLayout) target;
                textInputLayout.j_2.n.performClick();
                textInputLayout.j_2.n.jumpDrawablesToCurrentState();
                return;
            case 14:
                h0.g_2 invalidationTracker = (h0.g_2) target;
                Lock readLock = invalidationTracker.a.h.readLock();
                Intrinsics.checkNotNullExpressionValue(readLock, "readWriteLock.readLock()");
                readLock.lock();
                Set set;
                try {
                    // compareAndSet makes sure only one run consumes the pending-refresh flag; the
                    // check is skipped while the database is inside a transaction.
                    if (invalidationTracker.a() && invalidationTracker.e.compareAndSet(true, false)
                            && !invalidationTracker.a.h().m().s()) {
                        n0.c_2 database = invalidationTracker.a.h().m();
                        database.b();
                        try {
                            // The read and the reset of the log happen in one transaction, so no
                            // invalidation is lost between them.
                            set = fetchInvalidatedTableIds();
                            database.w();
                        } finally {
                            database.f();
                        }
                    } else {
                        return;
                    }
                } catch (IllegalStateException | SQLiteException e) {
                    // A closed or broken database is logged and treated as no changes, not as a
                    // crash.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                    set = EmptySet.INSTANCE;
                } finally {
                    readLock.unlock();
                }
                // Observers are notified outside the read lock but under the observer map's lock.
                if (!set.isEmpty()) {
                    synchronized (invalidationTracker.i) {
                        Iterator observerIterator = invalidationTracker.i.iterator();
                        while (true) {
                            if (!observerIterator.hasNext()) {
                                return;
                            } else {
                                ((h0.f) ((Map.Entry) observerIterator.next()).getValue()).a(set);
                            }
                        }
                    }
                }
                return;
            case 15:
                v0_2 widget = (v0_2) target;
                widget.s = null;
                widget.drawableStateChanged();
                return;
            case 17:
                ((Toolbar) target).showOverflowMenu();
                return;
        }
    }

    /**
     * Must be called inside an open transaction on the tracker's database (see case 14).
     */
    public Set fetchInvalidatedTableIds() {
        h0.g_2 invalidationTracker = (h0.g_2) this.target;
        SetBuilder tableIds = new SetBuilder();
        Cursor cursor = invalidationTracker.a.m(new U.q_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                tableIds.add(Integer.valueOf(cursor.getInt(0)));
            }
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(cursor, error);
            }
        }
        cursor.close();
        Set result = SetsKt.build(tableIds);
        // When something was invalidated, the prepared reset statement must already exist; if it
        // is null an exception is thrown instead of leaving the flags set.
        if (!result.isEmpty()) {
            if (invalidationTracker.g != null) {
                n0.i_2 statement = invalidationTracker.g;
                if (statement != null) {
                    statement.a();
                    return result;
                }
                throw new IllegalArgumentException("Required value was null.");
            }
            throw new IllegalStateException("Required value was null.");
        }
        return result;
    }
}
