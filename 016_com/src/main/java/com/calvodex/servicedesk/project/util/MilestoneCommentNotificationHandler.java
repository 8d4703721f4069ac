/*
 * Filters and resolves @-mentions in a milestone comment, then tells the remaining users about it
 * by email and by in-app notification rows. getMentions first drops two kinds of mentioned users:
 * those who lack ViewMileStone permission on the milestone's project, and the commenter. It then
 * resolves placeholder mentions to owner ids and writes the cleaned text and the final mention
 * list back into the CommentsForm. The two send methods read the mention list that getMentions
 * stores on the form. Each send method hands its payload to a COMMENT_NOTIFICATION_JOB when the
 * job scheduler is running, and otherwise does the work on the calling thread.
 */
package com.calvodex.servicedesk.project.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotifyUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.jobscheduler.JobExecutorEnum;
import com.calvodex.jobscheduler.JobInput;
import com.calvodex.jobscheduler.JobInputObjectStore;
import com.calvodex.jobscheduler.JobQueue;
import com.calvodex.jobscheduler.JobScheduler;
import com.calvodex.servicedesk.comment.form.CommentsForm;
import com.calvodex.servicedesk.comment.notification.CommentNotificationHandler;
import com.calvodex.servicedesk.mentions.Util.MentionsUtil;
import com.calvodex.supportcenter.notification.util.NotificationOperationHandler;
import com.calvodex.servicedesk.project.form.MileStoneForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MilestoneCommentNotificationHandler implements CommentNotificationHandler {
    @Override
    public CommentsForm getMentions(CommentsForm commentsForm) throws Exception {
        String comment = commentsForm.getComment();
        comment = MentionsUtil.getInstance().parseShortHandMentions(comment);
        // parseMentions groups the mentions by kind; this class reads only the "user" list of id
        // strings and the "placeholder" list of names.
        Map<String, List<String>> map = MentionsUtil.getInstance().parseMentions(comment);
        List<String> mentions = map.get("user");
        // A comment with no user mentions has no "user" entry; an empty list keeps the later
        // removeAll, remove and add calls from failing.
        if (mentions == null) {
            mentions = new ArrayList<>();
        }

        // The associated entity id is the milestone id; its details supply the project id and
        // owner id for the permission check and the set of allowed placeholders.
        MileStoneForm milestoneForm = MileStoneUtil.getInstance().getMileStoneDetails(commentsForm.getAssociatedEntityId());
        List<String> rejectedUsersList = getRejectedUsers(milestoneForm, commentsForm.getAssociatedEntityId(), mentions);
        // Rejected ids are removed both from the recipient list and from the comment text, so the
        // saved comment no longer shows those mentions.
        mentions.removeAll(rejectedUsersList);
        comment = MentionsUtil.getInstance().removeUserMentions(comment, rejectedUsersList);
        commentsForm.setComment(comment);

        Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
        // The commenter is not notified of their own comment; List.remove(Object) drops only the
        // first matching id string.
        mentions.remove(loggedInUser.toString());
        // Placeholders are resolved after both filters, so an owner id they add is not checked for
        // permission or against the commenter.
        commentsForm = parsePlaceholders(milestoneForm, commentsForm, mentions, map.get("placeholder"));
        return commentsForm;
    }

    /**
     * Replaces each placeholder the milestone offers with a user mention, strips the rest, and
     * stores the text and the final mention list on the form. Placeholder names are compared
     * case-insensitively against the commenter's localized labels for project owner and milestone
     * owner.
     */
    private CommentsForm parsePlaceholders(MileStoneForm milestoneForm, CommentsForm commentsForm, List<String> mentions, List<String> placeholders) throws Exception {
        String comment = commentsForm.getComment();
        Map<String, List<String>> rejectedMap = new HashMap<>();
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        // user is declared outside the loop, so a valid placeholder that matches neither label is
        // replaced with the user resolved for an earlier placeholder, or with null if there was
        // none.
        Long user = null;
        if (placeholders != null) {
            List<String> projectplaceholders = MileStoneUtil.getInstance().getPlaceholders(milestoneForm);
            for (int i = 0; i < placeholders.size(); i++) {
                if (projectplaceholders.contains(placeholders.get(i))) {
                    if (placeholders.get(i).equalsIgnoreCase(bnd.getString("mentions.projectowner"))) {
                        // The project owner is read from the milestone loaded by the form's
                        // milestone id, not from the milestoneForm passed in.
                        MileStoneForm mileForm = MileStoneUtil.getInstance().getMileStoneDetails(commentsForm.getMilestoneId());
                        user = mileForm.getProjectOwnerID();
                    } else if (placeholders.get(i).equalsIgnoreCase(bnd.getString("mentions.milestoneowner"))) {
                        user = commentsForm.getEntityOwnerId();
                    }
                    comment = MentionsUtil.getInstance().replaceWithUser(comment, "placeholder", placeholders.get(i), user);
                    // Whichever placeholder matched, the id added to the recipients is the entity
                    // owner's, added once and only when it is set.
                    if (commentsForm.getEntityOwnerId() != null && !(mentions.contains(commentsForm.getEntityOwnerId().toString()))) {
                        mentions.add(commentsForm.getEntityOwnerId().toString());
                    }
                } else {
                    // Unknown placeholders are collected under the same "placeholder" key the
                    // parser used, so removeMentions strips them all in one call after the loop;
                    // e.g. for placeholders [A, B] where only A is offered, A is replaced and B
                    // ends up in rejectedMap and is removed.
                    if (!rejectedMap.containsKey("placeholder")) {
                        rejectedMap.put("placeholder", new ArrayList<>());
                    }
                    rejectedMap.get("placeholder").add(placeholders.get(i));
                }
            }
            comment = MentionsUtil.getInstance().removeMentions(comment, rejectedMap);
        }
        // Mentions are stored even when there were no placeholders, so the form always leaves here
        // with a non-null recipient list.
        commentsForm.setComment(comment);
        commentsForm.setMentions(mentions);
        return commentsForm;
    }

    /**
     * Returns, as strings, the mentioned ids of users not permitted to view this milestone,
     * checked against its project id and owner id; Long.parseLong throws NumberFormatException for
     * any non-numeric mention.
     */
    private List<String> getRejectedUsers(MileStoneForm milestoneForm, Long associatedEntityId, List<String> mentions) throws Exception {
        List rejectedUsersList = new ArrayList();
        if (mentions.isEmpty()) {
            return rejectedUsersList;
        }
        for (int i = 0; i < mentions.size(); i++) {
            Long id = Long.parseLong(mentions.get(i));
            if (!(ProjectPermissionUtil.getInstance().isUserPermittedTo(id, "ViewMileStone", milestoneForm.getProjectid(), milestoneForm.getOwnerid(), null))) {
                rejectedUsersList.add(id.toString());
            }
        }
        return rejectedUsersList;
    }

    @Override
    public void sendEmailNotification(CommentsForm commentsForm) throws Exception {
        JobInputObjectStore objectStore = new JobInputObjectStore();
        objectStore.addObject("type", "email");
        objectStore.addObject("commentsForm", commentsForm);
        // The comment-mention notice is always requested; comment-reply is added only when the
        // parent comment owner is not already in the mention list. getMentions() must be non-null
        // here.
        ArrayList notTypes = new ArrayList();
        notTypes.add("comment-mention");
        if (!(commentsForm.getMentions().contains(commentsForm.getParentCommentOwner()))) {
            notTypes.add("comment-reply");
        }
        objectStore.addObject("notTypes", notTypes);

        JSONObject jobInputJson = new JSONObject();
        jobInputJson.put("ENTITY_NAME", "Comment");
        jobInputJson.put("ENTITY_ID", commentsForm.getCommentId());
        jobInputJson.put("NOTIFY_FROM", "sendEmailNotification");

        // With the scheduler running, the form and the notice types travel in the object store and
        // the JSON only names the comment and the calling method; otherwise the mails are sent
        // synchronously.
        if (JobScheduler.isJobSchedulerRunning()) {
            JobQueue.addOneTimeJobToQueue(new JobInput(jobInputJson), objectStore, JobExecutorEnum.COMMENT_NOTIFICATION_JOB);
        } else {
            NotifyUtil.getInstance().sendSeperateEmailNotification(commentsForm, notTypes);
        }
    }

    @Override
    public void sendTechSpaceNotification(CommentsForm commentsForm) throws Exception {
        // Builds one DataObject that holds a DynamicNotifications header row for each notice kind
        // and a UserNotifications row for each recipient, linked through the header's
        // DYNAMICNOTIFICATIONID.
        Long milestoneId = commentsForm.getAssociatedEntityId();
        DataObject notifDO = ResourcesUtil.getInstance().constructDataObject();
        if (commentsForm.getMentions() != null) {
            List mentions = commentsForm.getMentions();
            // The mention header is added even if no mentioned user is a technician; the
            // UserNotifications check below keeps such a header-only object from being queued or
            // stored.
            Row notifyRow = new Row("DynamicNotifications");
            notifyRow.set("MODULEID", milestoneId);
            notifyRow.set("MODULE", "Milestone");
            notifyRow.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
            notifyRow.set("NOTIFY_TYPE", "milestone-comment-mention");
            notifyRow.set("OWNERID", HdServiceDeskUtil.getInstance().getUserId());
            notifDO.addRow(notifyRow);
            for (int i = 0; i < mentions.size(); i++) {
                Long userId = Long.valueOf(String.valueOf(mentions.get(i)));
                // Only technicians get in-app rows; other mentioned users are skipped.
                if (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
                    Row users_notifyRow = new Row("UserNotifications");
                    users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
                    users_notifyRow.set("USERID", userId);
                    users_notifyRow.set("ISREAD", Boolean.valueOf(false));
                    notifDO.addRow(users_notifyRow);
                }
            }
        }

        // A reply needs a parent comment whose owner is a technician; it gets its own header, so a
        // parent owner who was also mentioned receives both rows.
        if (commentsForm.getParentComment() != null && ServiceDeskUtil.getInstance().isTechnicianCheck(commentsForm.getParentCommentOwner())) {
            Row notifyRow = new Row("DynamicNotifications");
            notifyRow.set("MODULEID", milestoneId);
            notifyRow.set("MODULE", "Milestone");
            notifyRow.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
            notifyRow.set("NOTIFY_TYPE", "milestone-comment-reply");
            notifyRow.set("OWNERID", HdServiceDeskUtil.getInstance().getUserId());
            notifDO.addRow(notifyRow);
            Row users_notifyRow = new Row("UserNotifications");
            users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
            users_notifyRow.set("USERID", commentsForm.getParentCommentOwner());
            users_notifyRow.set("ISREAD", Boolean.valueOf(false));
            notifDO.addRow(users_notifyRow);
        }
        JobInputObjectStore objectStore = new JobInputObjectStore();
        objectStore.addObject("type", "techspace");
        objectStore.addObject("notificationDO", notifDO);
        // Example: two mentions, neither of them a technician, and no parent comment leave only
        // the header row, so nothing is queued or added.
        if (notifDO.containsTable("UserNotifications")) {
            if (JobScheduler.isJobSchedulerRunning()) {
                JSONObject jobInputJson = new JSONObject();
                jobInputJson.put("ENTITY_NAME", "Comment");
                jobInputJson.put("ENTITY_ID", commentsForm.getCommentId());
                jobInputJson.put("NOTIFY_FROM", "sendTechSpaceNotification");
                JobQueue.addOneTimeJobToQueue(new JobInput(jobInputJson), objectStore, JobExecutorEnum.COMMENT_NOTIFICATION_JOB);
            } else {
                // Without the scheduler, the rows are persisted here, and the user-notification
                // cache is refreshed from the returned object while holding this handler
                // instance's lock.
                DataObject notifDos = ResourcesUtil.getInstance().add(notifDO);
                synchronized (this) {
                    if (notifDos.containsTable("DynamicNotifications")) {
                        NotificationOperationHandler.getInstance().updateUserNotificationsCache(notifDos);
                    }
                }
            }
        }
    }
}
