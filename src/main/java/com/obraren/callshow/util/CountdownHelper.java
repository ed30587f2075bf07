/*
 * Runs one Android CountDownTimer at a time on a one-second interval. Each tick splits the time
 * left into days, hours, minutes and seconds, reports them to the listener and stores them in
 * fields that getRemaining copies. start cancels any running timer before making the next one, and
 * a non-positive duration finishes at once.
 */
package com.obraren.callshow.util;

import android.os.CountDownTimer;

/**
 * 倒计时
 */

public class CountdownHelper {

    private CountDownTimer timer;

    /**
     * These are written after the listener call on each tick, so getRemaining inside onTick2 still
     * sees the previous tick. They are all zero before the first tick and keep their last values
     * after cancel or finish.
     */
    private volatile int days, hours, minutes, seconds;

    private int interval = 1000;

    public interface CountdownListener {
        void onTick2(int day, int hour, int minute, int second);
        void onFinish2();
    }

    public class RemainingTime {
        public int days, hours, minutes, seconds;

        public RemainingTime(int days, int hours, int minutes, int seconds) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }
    }

    private CountDownTimer createTimer(long millisInFuture,
                                       long interval,
                                       CountdownListener listener) {

        return new CountDownTimer(millisInFuture, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Dividing by the interval (1000 here) gives whole seconds. For example 90,061,000
                // ms gives 90,061 s, so second 1 and minute 1,501, then hour 25 and minute 1, then
                // day 1 and hour 1.
                int second = (int) (millisUntilFinished / interval % 60);
                long minute = millisUntilFinished / interval / 60;
                long hour = 0;
                long day = 0;
                // 算出多少个小时
                if (minute >= 60) {
                    hour = (minute / 60);
                    minute = minute % 60;
                }
                // 算出多少天
                if (hour >= 24) {
                    day = (hour / 24);
                    hour = hour % 24;
                }
                if (listener != null) {
                    listener.onTick2((int) day, (int) hour, (int) minute, second);
                }
                days = (int) day;
                hours = (int) hour;
                minutes = (int) minute;
                seconds = (int) second;
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
    }

    /**
     * 获取剩余时长
     */
    public RemainingTime getRemaining() {
        return new RemainingTime(days, hours, minutes, seconds);
    }

    public void start(long millisInFuture, CountdownListener listener) {
        cancel();
        timer = createTimer(millisInFuture, interval, listener);
        // A zero or negative duration never starts the timer and calls onFinish2 straight away,
        // with no tick.
        if (millisInFuture > 0) {
            timer.start();
        } else {
            if (listener != null) {
                listener.onFinish2();
            }
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
}
