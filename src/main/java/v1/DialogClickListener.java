/*
 * Handles clicks for several controls in one listener, where the integer action picks the behavior
 * and the payload's type. Action 0 opens a multi-choice dialog of seen officials whose checked
 * state is shared with the Done listener. Action 1 streams an audio or video blob into an
 * ExoPlayer inside a dialog, keeping that player in the activity's meshHandle. Action 2 recomputes
 * an election's checks and tally from locally held ballots and shows a report. Any other value
 * writes an update APK into a PackageInstaller session and commits it.
 */
package v1;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.extractor.DefaultExtractorsFactory;

import app.zls.votemesh.core.AppUpdate;
import app.zls.votemesh.core.Ballot;
import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Message;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.WireKt;
import app.zls.votemesh.ui.MainActivity;

import androidx.media3.common.MediaItem;

import androidx.media3.ui.PlayerView;

import androidx.media3.exoplayer.ExoPlayer;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.datasource.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * The payload's type must match the action: a Button for 0, a Message for 1, an Election for
     * 2, and an AppUpdate otherwise. A mismatch throws ClassCastException at the cast inside the
     * chosen branch.
     */
    public final int action; public final MainActivity activity; public final Object payload;

    public DialogClickListener(MainActivity activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Object payload = this.payload;
        switch (action) {
            case 0 -> {
                // Pick co-registrars among the officials this phone has seen.
                Button button = (Button) payload;
                int ignored = MainActivity.ZERO_VALUE;
                // This task is built before the dialog exists and is passed to the Done listener
                // with the same official list and checked array.
                ButtonUpdateTask mark = new ButtonUpdateTask(activity, button);
                List<Repository.Contact> officials = Repository.INSTANCE.availableOfficials();
                // With no officials seen, only an informational notice is shown, and no chooser or
                // Done listener is created.
                if (officials.isEmpty()) {
                    AlertDialog.Builder notice = new AlertDialog.Builder(activity).setTitle("No officials available yet");
                    notice.setMessage("Other officials must be near you so this phone has seen them. Once a peer appears, they can be added as a co-registrar. You are always registrar #1.");
                    notice.setPositiveButton("OK", null);
                    notice.create().show();
                } else {
                    // Names are the fingerprint hex strings, built in the same order as officials,
                    // so dialog row i always refers to officials.get(i).
                    List<String> fingerprints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(officials, 10));
                    for (Repository.Contact official : officials) {
                        fingerprints.add(official.getFingerprintHex());
                    }
                    String[] names = fingerprints.toArray(new String[0]);
                    // Each row starts checked when its fingerprint equals the hex of any key
                    // already in activity.peerList. This array is shared with both listeners, so
                    // edits in the dialog are what the Done listener reads.
                    final boolean[] picked = new boolean[officials.size()];
                    for (int i = 0; i < picked.length; i++) {
                        List<byte[]> taken = activity.peerList;
                        boolean selected = false;
                        for (byte[] key : taken) {
                            if (Intrinsics.areEqual(WireKt.toHex(key), officials.get(i).getFingerprintHex())) {
                                selected = true;
                                break;
                            }
                        }
                        picked[i] = selected;
                    }
                    AlertDialog.Builder chooser = new AlertDialog.Builder(activity).setTitle("Choose officials (co-registrars)");
                    chooser.setMultiChoiceItems(names, picked, new CheckedItemsListener(picked));
                    chooser.setPositiveButton("Done", new ContactSelectionListener(activity, officials, mark, picked));
                    chooser.setNegativeButton("Cancel", null);
                    chooser.create().show();
                }
            }
            case 1 -> {
                // Play an audio or video attachment in a dialog.
                int ignored = MainActivity.ZERO_VALUE;
                activity.getClass();
                Message message = (Message) payload;
                String blobHashHex = message.getBlobHashHex();
                boolean isAudio = message.getMime().startsWith("audio");
                // At most one player is kept in meshHandle; the previous one gets release() before being
                // replaced.
                ExoPlayer previous = activity.meshHandle;
                if (previous != null) {
                    previous.release();
                }
                DataSource.Factory meshFactory = () -> new BlobDataSource(blobHashHex);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(meshFactory, extractorsFactory);
                ProgressiveMediaSource mediaItem = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse("mesh://" + blobHashHex)));
                ExoPlayer player = new ExoPlayer.Builder(activity).build();
                activity.meshHandle = player;
                PlayerView playerView = new PlayerView(activity);
                playerView.setPlayer(player);
                FrameLayout container = new FrameLayout(activity);
                // The width fills the container; the height is 900 for video and 200 for audio,
                // which only needs room for the controls.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, !isAudio ? 900 : 200);
                layoutParams.gravity = 17;
                container.addView(playerView, layoutParams);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setView(container);
                String name = "Close";
                dialogBuilder.setNegativeButton(name, null);
                Dialog dialog = dialogBuilder.create();
                // The dismiss listener receives both this player and the activity, which makes the
                // closing of this dialog the point where the player's lifetime ends.
                dialog.setOnDismissListener(new ClearOnDismissListener(player, activity));
                dialog.show();
                // The source is attached and prepared after the dialog is shown. With
                // playWhenReady set, playback begins once data arrives, which can be delayed while
                // BlobDataSource waits on a partial download.
                player.setMediaSource(mediaItem);
                player.prepare();
                player.setPlayWhenReady(true);
            }
            case 2 -> {
                // Re-verify the election from the records held on this device and show the report.
                int ignored = MainActivity.ZERO_VALUE;
                activity.getClass();
                StringBuilder verdict = new StringBuilder();
                final Election entry = (Election) payload;
                // This checks only the signed election definition; ballots are checked separately
                // below.
                boolean definitionFine = entry.verify();
                String definitionLine = "Election definition signature is valid (question, options, roll and deadline are exactly as the creator signed them)";
                MainActivity.appendStatusLine(verdict, definitionFine, definitionLine);
                List<Ballot> mine = new ArrayList<>();
                // Ballots are kept only when their election id bytes match this election's id,
                // compared with Arrays.equals.
                Iterator<Ballot> it2 = Repository.INSTANCE.getLedger().allBallots().iterator();
                while (it2.hasNext()) {
                    Ballot ballot = it2.next();
                    byte[] ballotElectionId = ballot.getElectionId();
                    byte[] electionId = entry.getId();
                    if (Arrays.equals(ballotElectionId, electionId)) {
                        mine.add(ballot);
                    }
                }
                int failed = 0;
                for (Ballot ballot : mine) {
                    int next = failed;
                    // This counts ballots that fail verifyFor, guarding against int overflow of
                    // the counter. For example, 5 ballots with 1 failing produce a failed status
                    // line ending in "— 1 FAILED".
                    if (!ballot.verifyFor(entry) && (next = failed + 1) < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                    failed = next;
                }
                boolean ballotsChecked = failed == 0;
                String str = mine.size() + " ballot(s) held — every signature re-verified";
                // Clauses are appended only when they apply: the token clause for secret
                // elections, and the window clause when a deadline exists.
                String str2 = str + (entry.isSecret() ? ", every anonymity token re-verified against the registrar key" : "");
                String str3 = str2 + (entry.getHasDeadline() ? ", every cast time inside the voting window" : "");
                MainActivity.appendStatusLine(verdict, ballotsChecked, str3 + (failed > 0 ? (" — " + failed + " FAILED") : ""));
                Map<String, Set<Integer>> uniqueChoices = new HashMap<>();
                List<Ballot> verified = new ArrayList<>();
                // verifyFor runs a second time here, and only ballots that pass it enter the
                // recount; failed ballots are reported above but never counted.
                for (Ballot ballot : mine) {
                    if (ballot.verifyFor(entry)) {
                        verified.add(ballot);
                    }
                }
                // Verified ballots are grouped by voter hex into sets of distinct choices. A voter
                // who repeats the same choice collapses to one entry and is counted once.
                for (Ballot ballot : verified) {
                    String voterHex = ballot.getVoterHex();
                    Set<Integer> set = uniqueChoices.get(voterHex);
                    if (set == null) {
                        Set<Integer> linkedHashSet = new LinkedHashSet<>();
                        uniqueChoices.put(voterHex, linkedHashSet);
                        set = linkedHashSet;
                    }
                    set.add(ballot.getChoice());
                }
                int[] counts = new int[entry.getOptions().size()];
                // Voters with more than one distinct choice are double votes and are not counted.
                int doubleVotes = 0;
                Iterator<Set<Integer>> it3 = uniqueChoices.values().iterator();
                while (it3.hasNext()) {
                    Set<Integer> choices = it3.next();
                    if (choices.size() == 1) {
                        // Example: voter A has {1} and voter B has {0, 2}; counts[1] becomes 1 and
                        // doubleVotes becomes 1, and B adds nothing to any option.
                        counts[((Number) CollectionsKt.first(choices)).intValue()]++;
                    } else {
                        doubleVotes++;
                    }
                }
                // A missing ledger tally makes agrees false, so the recount line is marked as
                // failed even when counts were computed.
                Ledger.Tally tally = Repository.INSTANCE.getLedger().tally(entry.getIdHex());
                boolean agrees = tally != null && Arrays.equals(counts, tally.getCounts());
                Iterable<String> options = entry.getOptions();
                List<String> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
                // Each option is paired with its recomputed count by position, producing entries
                // such as "Yes=3".
                int index = 0;
                for (String option : options) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    results.add(option + "=" + counts[index]);
                    index = nextIndex;
                }
                MainActivity.appendStatusLine(verdict, agrees, "Independent recount on this device matches the displayed result: "
                        .concat(String.join(", ", results)));
                if (doubleVotes > 0) {
                    MainActivity.appendStatusLine(verdict, true, doubleVotes + " double-vote attempt(s) detected — excluded, with the conflicting signed ballots kept as proof");
                }
                // This default line is used both for a secret election without a voter kit and for
                // an open election where the ledger has no choice for this identity.
                String str5 = "\u2022 You have not voted in this election from this device\n";
                if (entry.isSecret()) {
                    Repository.VoterKit kit = Repository.INSTANCE.voterKit(entry.getIdHex());
                    if (kit == null) {
                        verdict.append("\u2022 You have not voted in this election from this device\n");
                    } else {
                        boolean found = false;
                        for (Ballot ballot : mine) {
                            // In a secret election, this device's ballot is located by comparing
                            // each ballot's voter key with the kit's anonymous public key. The
                            // line passes only when the ballot is found and the kit is marked as
                            // cast.
                            if (Arrays.equals(ballot.getVoterPub(), kit.getAnonPub())) {
                                found = true;
                                break;
                            }
                        }
                        MainActivity.appendStatusLine(verdict, found && kit.getCast(),
                                found
                                        ? "Your ballot is in the ledger (under your anonymous key — nobody, including the registrar, can link it to you)"
                                        : "Your ballot has not been seen in the ledger yet (still waiting for the registrar's token?)");
                    }
                } else {
                    // In an open election, the ledger is asked for the choice made by this
                    // device's identity key, given as hex. A non-null result is used as an index
                    // into the options list.
                    Integer num = Repository.INSTANCE.getLedger().myChoice(entry.getIdHex(), WireKt.toHex(Repository.INSTANCE.getIdentity().getPublicKeyEncoded()));
                    if (num != null) {
                        str5 = "\u2705 Your ballot is in the ledger: \u201c" + entry.getOptions().get(num.intValue()) + "\u201d, signed by this device's hardware key\n";
                    }
                    verdict.append(str5);
                }
                if (entry.isSecret()) {
                    // Example: with threshold 2 and 3 registrars, forging needs 2 officials, and
                    // halting or censoring needs 3 − 2 + 1 = 2.
                    verdict.append("\u2022 " + entry.getThreshold() + "-of-" + entry.getRegistrarCount() + " officials: forging a vote needs " + entry.getThreshold() + " to collude; halting or censoring needs " + (entry.getRegistrarCount() - entry.getThreshold() + 1) + '\n');
                    for (int registrar = 0; registrar < entry.getRegistrarCount(); registrar++) {
                        // For each registrar index, the number of distinct identities it granted
                        // tokens to is checked. This line fails only in a restricted election
                        // where that number exceeds the roll size.
                        int grantees = Repository.INSTANCE.getLedger().grantedIdentities(entry.getIdHex(), registrar).size();
                        boolean withinRoll = true;
                        if (entry.isRestricted() && grantees > entry.getRoll().size()) {
                            withinRoll = false;
                        }
                        MainActivity.appendStatusLine(verdict, withinRoll, "Official #" + (registrar + 1) + " issued tokens to " + grantees + " distinct identit(ies)" + (entry.isRestricted() ? (" (roll: " + entry.getRoll().size() + ")") : ""));
                    }
                    int totalVotes = 0;
                    for (int i = 0; i < counts.length; i++) {
                        totalVotes += counts[i];
                    }
                    // Double voters are added back, so each distinct voter is counted once.
                    // Example: counts {3, 2} with 1 double vote gives 6, which is compared with
                    // the roll. An unrestricted election always passes this check.
                    int totalVotes2 = totalVotes + doubleVotes;
                    MainActivity.appendStatusLine(verdict, !entry.isRestricted() || totalVotes2 <= entry.getRoll().size(), "Ballots counted (" + totalVotes2 + ") do not exceed the voter roll — no ballot stuffing");
                }
                verdict.append("\nEvery check above ran on this phone from the signed records it holds. Any other phone in the mesh runs the same math and gets the same answer.");
                AlertDialog.Builder report = new AlertDialog.Builder(activity).setTitle("\ud83d\udd0d Verify: " + entry.getQuestion());
                report.setMessage(verdict.toString());
                report.setPositiveButton("Close", null);
                report.create().show();
            }
            default -> {
                // Install a received app update through the package installer.
                final AppUpdate target = (AppUpdate) payload;
                int ignored = MainActivity.ZERO_VALUE;
                activity.getClass();
                try {
                    // The APK is read from the blob file named by the update's hash. The session
                    // stream declares the file's length up front.
                    File apk = Repository.INSTANCE.blobFile(target.getApkHashHex());
                    PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
                    int sessionId = installer.createSession(new PackageInstaller.SessionParams(1));
                    PackageInstaller.Session out = installer.openSession(sessionId);
                    // These nested blocks close each resource, the input stream, the session
                    // stream and then the session, with closeFinally. On failure the error is
                    // passed along so a close failure is attached to it, and the original error is
                    // rethrown.
                    try {
                        OutputStream fd = out.openWrite("votemesh.apk", 0L, apk.length());
                        try {
                            FileInputStream in = new FileInputStream(apk);
                            try {
                                ByteStreamsKt.copyTo(in, fd, 8192);
                            } catch (Throwable copyError) {
                                CloseableKt.closeFinally(in, copyError);
                                throw copyError;
                            }
                            CloseableKt.closeFinally(in, null);
                            // fsync flushes the written bytes to the session before the stream is
                            // closed and the session is committed.
                            out.fsync(fd);
                        } catch (Throwable writeError) {
                            CloseableKt.closeFinally(fd, writeError);
                            throw writeError;
                        }
                        CloseableKt.closeFinally(fd, null);
                        Intent status = new Intent(activity, MainActivity.class).setAction("app.zls.votemesh.INSTALL_STATUS");
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, status, 167772160);
                        // The install result is delivered through a PendingIntent that reopens
                        // MainActivity with the INSTALL_STATUS action.
                        out.commit(pendingIntent.getIntentSender());
                    } catch (Throwable sessionError) {
                        CloseableKt.closeFinally(out, sessionError);
                        throw sessionError;
                    }
                    CloseableKt.closeFinally(out, null);
                } catch (Exception installError) {
                    activity.statusView.setText("Update install failed: " + installError.getMessage());
                }
            }
        }
    }
}
