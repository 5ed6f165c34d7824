package unnamed;

import java.util.List;

/** Stand-in for Firestore's MutationResult: the version written and any transform results. */
public interface MutationOutcome {

    List<?> getTransformResults();

    DocumentVersion getVersion();
}
