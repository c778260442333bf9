package prediction;

/** The prediction state that a dictionary traverse session keeps on the Java side. */
public class PredictionState {
}
