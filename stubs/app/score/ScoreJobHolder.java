// Stand-in for data transport's scheduled upload job, holding its settings.
package app.score;

import app.config.ConfigClientHolder;

public class ScoreJobHolder {
    public ConfigClientHolder configHolder;
}
