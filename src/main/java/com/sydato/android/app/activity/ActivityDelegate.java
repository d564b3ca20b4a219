/*
 * Lifecycle and menu callbacks that an activity can forward to helper objects. Observer implements
 * every callback as a no-op, and its boolean callbacks return false, so subclasses override only
 * what they need. Observable fans each call out to its registered delegates. Void callbacks reach
 * every delegate. Boolean callbacks stop at the first delegate that returns true and report
 * whether any did.
 */
package com.sydato.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.HashSet;
import java.util.Set;

public interface ActivityDelegate {
    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * Returning true means the call was consumed, and the host should not apply its default
     * behavior.
     */
    boolean onBackPressed();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onOptionsItemSelected(MenuItem item);

    void onConfigurationChanged(Configuration newConfig);

    void onCreateOptionsMenu(Menu menu);

    /**
     * Because it returns false everywhere, an Observer consumes no back presses, results or menu
     * items unless a subclass overrides that method.
     */
    class Observer implements ActivityDelegate {

        @Override
        public void onCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onCreateOptionsMenu(Menu menu) {
        }
    }

    /**
     * Registered delegates must not register or unregister from inside a callback, because
     * changing the HashSet during the loop throws ConcurrentModificationException.
     */
    class Observable implements ActivityDelegate {

        /**
         * A set keeps one entry per delegate, so registering the same delegate twice still
         * delivers each call once. Iteration order is unspecified, so which delegate sees a
         * consumable event first is not defined.
         */
        private final Set<ActivityDelegate> observers = new HashSet<>();

        public void register(ActivityDelegate observer) {
            observers.add(observer);
        }

        public void unregister(ActivityDelegate observer) {
            observers.remove(observer);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            for (ActivityDelegate observer : observers) {
                observer.onCreate(savedInstanceState);
            }
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            for (ActivityDelegate observer : observers) {
                observer.onPostCreate(savedInstanceState);
            }
        }

        @Override
        public void onPause() {
            for (ActivityDelegate observer : observers) {
                observer.onPause();
            }
        }

        @Override
        public void onResume() {
            for (ActivityDelegate observer : observers) {
                observer.onResume();
            }
        }

        @Override
        public void onDestroy() {
            for (ActivityDelegate observer : observers) {
                observer.onDestroy();
            }
        }

        /**
         * Returns at the first delegate that handles the result, so delegates later in iteration
         * order never see that call.
         */
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            for (ActivityDelegate observer : observers) {
                if (observer.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onBackPressed() {
            // Same short-circuit as onActivityResult: the first delegate returning true consumes
            // the back press.
            for (ActivityDelegate observer : observers) {
                if (observer.onBackPressed()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The first delegate that handles the item ends the dispatch.
            for (ActivityDelegate observer : observers) {
                if (observer.onOptionsItemSelected(item)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            for (ActivityDelegate observer : observers) {
                observer.onConfigurationChanged(newConfig);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu) {
            for (ActivityDelegate observer : observers) {
                observer.onCreateOptionsMenu(menu);
            }
        }
    }
}
