/*
 * Picks a log file named after the current minute in a fixed UTC+8 zone and re-checks it each time
 * a caller asks for it. getFile creates the file on first use and, once existsCheckCountdown has
 * run down, tests that it still exists. It then runs checkRollover, which counts calls to decide
 * when to measure the file size and when to compare the clock with rollAtMillis. Every refresh
 * goes through updateFile: splitDateTime breaks the time into parts, buildFileName turns them into
 * a name, and switchFile opens that name under logDir. logDir and logName must be set before the
 * first getFile.
 */
package log.file.strategy;

import app.util3.TextHelper;
import app.logging.core.LogUtils;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

public class RollingFileStrategy implements FileStrategy {

    /**
     * Directory and base name of log files; getFile throws if either is null or empty when a file
     * has to be created.
     */
    public String logDir;
    public String logName;
    public String fileTag;
    /**
     * Name of the open file; null or empty makes buildFileName build a fresh name.
     */
    public String fileName;
    public File currentFile;

    /**
     * Year, month (1-12), day, hour and minute the current name was built from; buildFileName
     * replaces the array whenever any part differs.
     */
    public int[] lastDateParts = new int[5];
    public Calendar calendar;
    /**
     * Calls to checkRollover left before the clock is compared with rollAtMillis; reset to 150
     * after each switch.
     */
    public int rollCountdown = 150;
    /**
     * Calls left before the next file-size check; 0 means measure on the next call.
     */
    public int checkCountdown;
    /**
     * Calls to getFile left before testing that currentFile still exists.
     */
    public int existsCheckCountdown = 150;
    /**
     * Static, so shared by all instances: files larger than this many whole megabytes get their
     * size rechecked more often.
     */
    public static int sizeLimitMb = 1;
    /**
     * Time of the last switch; a clock reading below it counts as the clock going back and forces
     * a refresh.
     */
    public long lastCheckMillis;
    public long rollAtMillis;

    public RollingFileStrategy() {
        // Fixed zone, so file names follow UTC+8 whatever the device's own zone is.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
    }


    public final void checkRollover() {

        // Set to false when the size check has already refreshed, so the clock check below is
        // skipped for this call.
        boolean shouldSetRollFile = true;
        if (this.checkCountdown <= 0) {
            // file size in MB
            long fileSize = currentFile.length() >>> 20;
            // A refresh switches files only when the built name differs, that is, when the minute
            // has changed; unless the switch resets it, checkCountdown stays at or below 0, so the
            // size is measured again on the next call.
            if (fileSize >= 4) {
                refreshFile();
                shouldSetRollFile = false;
            } else if (fileSize > sizeLimitMb) {
                checkCountdown = 100;
            } else {
                checkCountdown = 300;
            }
        } else {
            --this.checkCountdown;
        }

        if (!shouldSetRollFile) {
            return;
        }

        // Once rollCountdown reaches 0 it stays there, checking the clock on every call, until a
        // successful switch resets it.
        if (rollCountdown > 0) {
            --rollCountdown;
            return;
        } else {
            boolean refreshNeeded = false;
            long now = System.currentTimeMillis();
            // Refresh when the clock reads negative, has gone back before the last switch, or has
            // passed rollAtMillis.
            if (now < 0 || now < lastCheckMillis || now > rollAtMillis) {
                refreshNeeded = true;
            }
            if (refreshNeeded) {
                refreshFile();
            }
        }
    }

    /**
     * Switches only if the current minute yields a new name; returns whether it switched.
     */
    public final boolean refreshFile() {
        return updateFile(false);
    }

    /**
     * whatever forces the switch when the name is unchanged. On a switch, checkCountdown is zeroed
     * so the next checkRollover measures the new file, and the existence check restarts at 150
     * calls; otherwise nothing changes and false is returned.
     */
    public final boolean switchFile(String newFileName, boolean whatever) {
        boolean toSwitch;
        if (LogUtils.isSameString(newFileName, this.fileName)) {
            toSwitch = whatever;
        } else {
            toSwitch = true;
        }

        if (toSwitch) {
            this.fileName = newFileName;
            currentFile = new File(logDir, this.fileName);
            LogUtils.ensureFile(currentFile);
            this.checkCountdown = 0;
            this.existsCheckCountdown = 150;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Passing true reopens the file even when the name is unchanged, which also resets the size
     * and roll counters.
     */
    @Override
    public File createNewFileForce() {
        updateFile(true);
        return this.currentFile;
    }


    public final boolean updateFile(boolean whatever) {
        long now = System.currentTimeMillis();
        boolean result = switchFile(buildFileName(splitDateTime(now)), whatever);
        if (result) {
            this.lastCheckMillis = now;
            // lastDateParts now holds the current minute. Switching at minute 45 sets rollAtMillis
            // 16 minutes later, around minute 1 of the next hour.
            if (61 - lastDateParts[4] > 0) {
                this.rollAtMillis = now + (61 - lastDateParts[4]) * 60 * 1000;
            } else {
                this.rollAtMillis = now + 30 * 60 * 1000;
            }
            // A successful switch restarts the 150-call wait before the next clock check.
            this.rollCountdown = 150;
        }
        return result;
    }


    /**
     * Returns fileName unchanged when it is set and all five parts match lastDateParts; otherwise
     * builds logName_fileTag_year_MM_dd_HH_mm.txt, padding each part after the year to two digits.
     * Month 3, day 7, hour 9 and minute 5 give a name ending in _03_07_09_05.txt.
     */
    public final String buildFileName(int[] dateParts) {
        boolean hasChanges = TextHelper.isNullOrEmpty(fileName);

        if (!hasChanges) {
            if (dateParts[0] != lastDateParts[0])
                hasChanges = true;
            if (dateParts[1] != lastDateParts[1])
                hasChanges = true;
            if (dateParts[2] != lastDateParts[2])
                hasChanges = true;
            if (dateParts[3] != lastDateParts[3])
                hasChanges = true;
            if (dateParts[4] != lastDateParts[4])
                hasChanges = true;
        }

        if (hasChanges) {
            // The passed array itself is kept, not copied; splitDateTime returns a fresh array on
            // each call.
            lastDateParts = dateParts;
            StringBuilder stringBuilder = new StringBuilder(logName);
            stringBuilder.append("_").append(fileTag).append("_")
                    .append(lastDateParts[0]);

            if (lastDateParts[1] > 9) {
                stringBuilder.append("_");
                stringBuilder.append(lastDateParts[1]);
            } else {
                stringBuilder.append("_0");
                stringBuilder.append(lastDateParts[1]);
            }

            if (lastDateParts[2] > 9) {
                stringBuilder.append("_");
                stringBuilder.append(lastDateParts[2]);
            } else {
                stringBuilder.append("_0");
                stringBuilder.append(lastDateParts[2]);
            }

            if (lastDateParts[3] > 9) {
                stringBuilder.append("_");
                stringBuilder.append(lastDateParts[3]);
            } else {
                stringBuilder.append("_0");
                stringBuilder.append(lastDateParts[3]);
            }

            if (lastDateParts[4] > 9) {
                stringBuilder.append("_");
                stringBuilder.append(lastDateParts[4]);
            } else {
                stringBuilder.append("_0");
                stringBuilder.append(lastDateParts[4]);
            }

            stringBuilder.append(".txt");
            return stringBuilder.toString();
        }
        return fileName;
    }


    public final int[] splitDateTime(long milliseconds) {
        int[] varss = new int[5];
        this.calendar.setTimeInMillis(milliseconds);
        int year = this.calendar.get(Calendar.YEAR);
        varss[0] = year;
        // Calendar.MONTH counts from 0, hence the +1.
        varss[1] = this.calendar.get(Calendar.MONTH) + 1;
        varss[2] = this.calendar.get(Calendar.DATE);
        varss[3] = this.calendar.get(Calendar.HOUR_OF_DAY);
        varss[4] = this.calendar.get(Calendar.MINUTE);
        return varss;
    }


    /**
     * Creates the file lazily and runs checkRollover on every call, so the returned file may be a
     * new one.
     */
    @Override
    public File getFile() {
        if (currentFile != null) {
            // While the countdown is positive it only decrements; once at 0, the file is tested on
            // each call until a switch resets it to 150.
            if (existsCheckCountdown > 0) {
                --existsCheckCountdown;
            } else if (!currentFile.exists()) {
                this.existsCheckCountdown = 150;
                fileName = null;
                currentFile = null;
                // Together with the null fileName, zeroing the year makes the next buildFileName
                // see a change, so a new file is made.
                lastDateParts[0] = 0;
            }

        }
        if (currentFile == null) {
            if (LogUtils.isNullOrEmpty(this.logDir) || LogUtils.isNullOrEmpty(this.logName)) {
                throw new RuntimeException("SectionFileStrategylogDir and logName must be not empty!");
            }
            refreshFile();
        }

        checkRollover();
        return currentFile;
    }


}
