package app.pelbetix;

/** Outcome of a pairing call: LinkedResult, OrgChoiceResult or ErrorResult. */
public abstract class PairResult {
}
