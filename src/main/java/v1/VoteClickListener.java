/*
 * Casts a vote for one option of an election when its view is tapped, then broadcasts the
 * resulting records over the mesh.
 */
package v1;

import android.view.View;

import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;
import app.zls.votemesh.ui.MainActivity;

import java.util.List;

/** 投票：按选举是否为秘密投票生成记录并广播。 */
public final class VoteClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Election election;
    public final int optionIndex;

    public VoteClickListener(MainActivity activity, Election election, int optionIndex) {
        this.activity = activity;
        this.election = election;
        this.optionIndex = optionIndex;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Election election = this.election;
        int optionIndex = this.optionIndex;
        int zeroValue = MainActivity.ZERO_VALUE;
        // Secret elections go through voteSecret and all others through voteOpen. Both receive the
        // same option index, fixed at construction.
        List<Ledger.Record> votes = election.isSecret() ? Repository.INSTANCE.voteSecret(election, optionIndex) : Repository.INSTANCE.voteOpen(election, optionIndex);
        // With no running MeshService instance, the records are not sent.
        MeshService it = MeshService.instance;
        if (it != null) {
            it.sendRecords(votes);
        }
    }
}
