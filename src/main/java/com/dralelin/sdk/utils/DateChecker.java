package com.dralelin.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Tells AimiSdkAccount when a role is played on a new day, so that its creation is reported
 * again: the first date saved is compared with the date recorded last, and a new day becomes the
 * first date once it has been reported.
 */
public class DateChecker {
    private static DateChecker instance;
    private String firstDate;
    private String currentDate;

    public interface DateCheckListener {
        void onCheckResult(boolean isSame, String firstDateStr, String currentDateStr);
    }

    public static DateChecker getInstance() {
        if (instance == null) {
            instance = new DateChecker();
        }
        return instance;
    }

    /**
     * Records the given day as the current one; null means today.
     */
    public void recordDate(Calendar calendar) {
        Calendar day = calendar == null ? Calendar.getInstance() : calendar;
        currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    public boolean isSameDay() {
        return currentDate != null && currentDate.equals(firstDate);
    }

    /**
     * Keeps the first date already saved; saves the current day only when there is none.
     */
    public void saveFirstDate() {
        if (firstDate == null) {
            firstDate = currentDate;
        }
    }

    public void checkDate(DateCheckListener listener) {
        boolean same = isSameDay();
        String first = firstDate;
        if (!same) {
            firstDate = currentDate;
        }
        listener.onCheckResult(same, first, currentDate);
    }

    public void clear() {
        firstDate = null;
        currentDate = null;
    }
}
