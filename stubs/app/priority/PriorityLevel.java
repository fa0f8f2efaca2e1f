// Stand-in for data transport's event priorities.
package app.priority;

public enum PriorityLevel {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
