package handlers;

import app.zls.votemesh.core.Ledger;

/**
 * Switch map for Ledger.Add in MeshService.handleIncoming: NEW is 1, PENDING is 2, the others 0
 * (records the ledger already had or rejected are not passed on).
 */
public final class LedgerAddMap {
    public static final int[] $SwitchMap$app$zls$votemesh$core$Ledger$Add = new int[Ledger.Add.values().length];

    static {
        $SwitchMap$app$zls$votemesh$core$Ledger$Add[Ledger.Add.NEW.ordinal()] = 1;
        $SwitchMap$app$zls$votemesh$core$Ledger$Add[Ledger.Add.PENDING.ordinal()] = 2;
    }

    private LedgerAddMap() {
    }
}
