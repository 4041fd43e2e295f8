/*
 * Holds one workout session: when it happened, how long it ran, its category, level and day, and
 * how many of its exercises were reached. Values come from the constructors, and only date and
 * during have setters. title, subtitle, details and startTime are never assigned in this class, so
 * they keep their defaults of null or 0.
 */
package app.data.model;

public class WorkoutRecord {

    /**
     * -1 marks a record built without an id; only the ten-argument constructor sets it.
     */
    private int workoutId = -1;

    private int source;
    private long date;
    private long during;
    private long endTime;

    private long startTime;
    private int category;
    private int level;
    private int day;

    private int currentExercise;
    private String title;
    private String subtitle;
    private String details;
    private int totalExercise;

    public WorkoutRecord() {
    }

    /**
     * Leaves workoutId at -1 and source at 0.
     */
    public WorkoutRecord(long date, long endTime, long during,
                         int category, int level, int day,
                         int currentExercise, int totalExercise) {
        setDate(date);
        setDuring(during);
        this.endTime = endTime;
        this.category = category;
        this.level = level;
        this.day = day;
        this.currentExercise = currentExercise;
        this.totalExercise = totalExercise;
    }

    /**
     * Same fields as the eight-argument form, plus workoutId and source.
     */
    public WorkoutRecord(int workoutId, int source, long date, long endTime, long during,
                         int category, int level, int day,
                         int currentExercise, int totalExercise) {
        this.workoutId = workoutId;
        this.source = source;
        this.endTime = endTime;
        setDate(date);
        setDuring(during);
        this.category = category;
        this.level = level;
        this.day = day;
        this.currentExercise = currentExercise;
        this.totalExercise = totalExercise;
    }

    public int getCategory() {
        return category;
    }

    public int getCurrentExercise() {
        return currentExercise;
    }

    public long getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public long getDuring() {
        return during;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getWorkoutId() { return workoutId;}

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() { return subtitle; }

    public String getDetails() { return details; }

    public int getTotalExercise() { return this.totalExercise; }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuring(long during) {
        this.during = during;
    }

    /**
     * startTime prints as 0 because nothing here assigns it; workoutId, source, title, subtitle
     * and details are not printed.
     */
    @Override
    public String toString() {
        return "TdWorkout{" +
                "date=" + date +
                ", during=" + during +
                ", category=" + category +
                ", level=" + level +
                ", day=" + day +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", currentExercise=" + currentExercise +
                ", totalExercise=" + totalExercise +
                '}';
    }
}
