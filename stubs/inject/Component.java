// Stand-in for a dependency-injection component that a provider hands out.
package inject;

public interface Component {
}
