/*
 * Gives code that needs a LifecycleOwner one tied to whether a view is attached. of() wires the
 * view's attach listener to moveTo, which walks the state one event at a time and sends each event
 * to a snapshot of the observers. addObserver replays the up events a late observer missed. Once
 * DESTROYED, the owner ignores every further move and every new observer.
 */
package com.yy.hiyo.mvp.base;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * A LifecycleOwner that follows a View: RESUMED while the view is attached to a window, CREATED
 * while it is not, DESTROYED after destroy(). Observers that are LifecycleEventObserver get the
 * events; an observer added later is brought up to the current state.
 */
public class SimpleLifeCycleOwner implements LifecycleOwner {

    private final SimpleLifecycle lifecycle = new SimpleLifecycle(this);

    private SimpleLifeCycleOwner() {
    }

    public static SimpleLifeCycleOwner of(View view) {
        final SimpleLifeCycleOwner owner = new SimpleLifeCycleOwner();
        // A null view gives an owner that stays CREATED until destroy().
        if (view == null) {
            return owner;
        }
        // A view that is already attached will not fire onViewAttachedToWindow, so the owner is
        // moved up now.
        if (view.isAttachedToWindow()) {
            owner.moveTo(Lifecycle.State.RESUMED);
        }
        // This listener is never removed; after destroy() its calls still arrive, but moveTo
        // ignores them once DESTROYED.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                owner.moveTo(Lifecycle.State.RESUMED);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                owner.moveTo(Lifecycle.State.CREATED);
            }
        });
        return owner;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Ends the lifecycle: observers get the down events and are dropped. */
    public void destroy() {
        // From RESUMED this sends ON_PAUSE, ON_STOP and ON_DESTROY, in that order, to each
        // observer.
        moveTo(Lifecycle.State.DESTROYED);
    }

    /**
     * Package-private, so only the view listener, destroy() and code in this package drive the
     * state.
     */
    void moveTo(Lifecycle.State target) {
        lifecycle.moveTo(target);
    }

    private static final class SimpleLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final List<LifecycleObserver> observers = new ArrayList<>();
        /**
         * Starts at CREATED, not INITIALIZED, so a newly added observer gets ON_CREATE at once,
         * even before the view attaches.
         */
        private State state = State.CREATED;

        SimpleLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Adding after destroy is ignored, so no events are replayed to such an observer.
            if (observer == null || state == State.DESTROYED) {
                return;
            }
            synchronized (observers) {
                // A second add of the same observer is ignored, so it never gets the catch-up
                // events twice.
                if (observers.contains(observer)) {
                    return;
                }
                observers.add(observer);
            }
            // Brings the new observer from INITIALIZED up to the current state.
            State reached = State.INITIALIZED;
            // E.g. with state RESUMED this sends ON_CREATE, ON_START and ON_RESUME to the new
            // observer only. The loop runs outside the lock and compares against the state field
            // on each pass.
            while (reached.compareTo(state) < 0) {
                Event up = Event.upFrom(reached);
                if (up == null) {
                    break;
                }
                dispatch(observer, up);
                reached = up.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            synchronized (observers) {
                // An observer removed during a dispatch may still get the event in progress,
                // because dispatchAll works on a copy.
                observers.remove(observer);
            }
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State target) {
            // Moving to the current state sends nothing, and once DESTROYED no move is made at
            // all.
            if (state == State.DESTROYED || target == state) {
                return;
            }
            // Only one of the two loops does work. E.g. CREATED to RESUMED sends ON_START then
            // ON_RESUME, and RESUMED to CREATED sends ON_PAUSE then ON_STOP.
            while (state.compareTo(target) < 0) {
                Event up = Event.upFrom(state);
                if (up == null) {
                    break;
                }
                // The state is set before observers are told, so an observer calling
                // getCurrentState during the event sees the new state.
                state = up.getTargetState();
                dispatchAll(up);
            }
            while (state.compareTo(target) > 0) {
                Event down = Event.downFrom(state);
                if (down == null) {
                    break;
                }
                state = down.getTargetState();
                dispatchAll(down);
            }
            // Clearing after the last event lets the observers be released; addObserver refuses
            // new ones from here on.
            if (state == State.DESTROYED) {
                synchronized (observers) {
                    observers.clear();
                }
            }
        }

        private void dispatchAll(Event event) {
            List<LifecycleObserver> copy;
            synchronized (observers) {
                // Copied under the lock and dispatched outside it, so an observer may add or
                // remove observers from its callback without a ConcurrentModificationException.
                copy = new ArrayList<>(observers);
            }
            for (LifecycleObserver observer : copy) {
                dispatch(observer, event);
            }
        }

        private void dispatch(LifecycleObserver observer, Event event) {
            // Only LifecycleEventObserver instances are called; any other LifecycleObserver is
            // stored but gets no events.
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }
}
