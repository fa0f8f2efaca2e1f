// Stand-in for a worker internal: holds the section runner that guards the work.
package worker;

public class CompositionTasks {
    public Object guard;
}
