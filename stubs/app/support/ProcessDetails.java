// Stand-in for Firebase Sessions' process details model.
package app.support;

public final class ProcessDetails {
    public String processName;
    public int pid;
    public int importance;
    public boolean defaultProcess;
}
