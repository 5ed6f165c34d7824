package unnamed;

/**
 * Stand-in for the measurement service's logger that its tasks reach through getLogger(): each
 * level gives a channel to log to.
 */
public interface MeasurementLog {

    Channel getChannel();

    Channel verbose();

    Channel error();

    Channel getInfoLog();

    Channel getErrorLogger();

    Channel getWarningLogger();

    /** One log level. */
    interface Channel {
        void log(String message);

        void logWithArg(String message, Object arg);

        void error(String message, Throwable e);

        void warn(String message);
    }
}
