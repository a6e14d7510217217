package unnamed;

/**
 * A pipeline scenario: its class name keys the scenario's steps in the module table's pipeLine.
 */
public class PipelineScenarioType {
}
