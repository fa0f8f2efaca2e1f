package app.filters;

/**
 * Adjust tools and preset filters of the editor. The ordinals are the values the seek bar
 * callbacks switch on: 1 to 8 are the adjust tools, 9 to 30 the preset filters, Original (24)
 * has no intensity, and None (0) is no tool.
 */
public enum FilterType {
    None,
    Brightness, Contrast, Saturation, Exposure, HighLight, Shadow, Temperature, Sharpen,
    FastFilm, MoodyBlue, KodaChrome, MoodyStock, RoadRunner, AgfaUltra, Emulation, CineGrade,
    Shorey, VintageVibe, Brooklyn, Skyline, FilmRoll, StreetCrush, BoldFilm,
    Original,
    Neopan, TravelFilm, MoodyAqua, HdrColor, Midnight, Reversai
}
