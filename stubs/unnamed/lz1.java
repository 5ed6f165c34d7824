package unnamed;

/** Stand-in for the measurement part ServiceComponent pauses (c) and resumes (d). */
public interface lz1 {

    void c();

    void d();
}
