/*
 * Filters and resolves mentions in a project comment, then notifies the remaining users by email
 * and by in-app rows. getMentions strips mentioned users who lack ViewProject permission on the
 * project, and also the commenter. It then turns each placeholder the project offers into a
 * mention of the entity owner and saves the cleaned text and the mention list on the form.
 * sendEmailNotification and sendTechSpaceNotification read that mention list. Each of them queues
 * a COMMENT_NOTIFICATION_JOB when the job scheduler runs, or otherwise performs the work directly.
 */
package com.calvodex.servicedesk.project.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotifyUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProjectCommentNotificationHandler implements CommentNotificationHandler {

    @Override
    public CommentsForm getMentions(CommentsForm commentsForm) throws Exception {
        String comment = commentsForm.getComment();
        comment = MentionsUtil.getInstance().parseShortHandMentions(comment);
        // User ids arrive as strings under "user" and placeholder names under "placeholder"; a
        // missing "user" entry becomes an empty list so that the later list edits work.
        Map<String, List<String>> map = MentionsUtil.getInstance().parseMentions(comment);
        List<String> mentions = map.get("user");
        if (mentions == null) {
            mentions = new ArrayList<>();
        }
        // Here the associated entity id is the project id.
        List<String> rejectedUsersList = getRejectedUsers(commentsForm.getAssociatedEntityId(), mentions);
        mentions.removeAll(rejectedUsersList);
        // Rejected ids are removed from both the recipient list and the comment text.
        comment = MentionsUtil.getInstance().removeUserMentions(comment, rejectedUsersList);
        commentsForm.setComment(comment);

        Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
        // remove(Object) drops only the first occurrence of the commenter's id string.
        mentions.remove(loggedInUser.toString());
        // Runs after the permission and self filters, so the owner id it may add bypasses both of
        // them.
        commentsForm = parsePlaceholders(commentsForm, mentions, map.get("placeholder"));
        return commentsForm;
    }

    @Override
    public void sendEmailNotification(CommentsForm commentsForm) throws Exception {
        JobInputObjectStore objectStore = new JobInputObjectStore();
        objectStore.addObject("type", "email");
        objectStore.addObject("commentsForm", commentsForm);
        ArrayList notTypes = new ArrayList();
        notTypes.add("comment-mention");
        // comment-mention is always requested; comment-reply is requested only when the parent
        // comment owner is not among the mentions. getMentions() is dereferenced here, and
        // getMentions always stores a non-null list.
        if (!(commentsForm.getMentions().contains(commentsForm.getParentCommentOwner()))) {
            notTypes.add("comment-reply");
        }
        objectStore.addObject("notTypes", notTypes);

        JSONObject jobInputJson = new JSONObject();
        jobInputJson.put("ENTITY_NAME", "Comment");
        jobInputJson.put("ENTITY_ID", commentsForm.getCommentId());
        jobInputJson.put("NOTIFY_FROM", "sendEmailNotification");

        // Queued jobs carry the form in the object store; the JSON just identifies the comment and
        // the calling method.
        if (JobScheduler.isJobSchedulerRunning()) {
            JobQueue.addOneTimeJobToQueue(new JobInput(jobInputJson), objectStore, JobExecutorEnum.COMMENT_NOTIFICATION_JOB);
        } else {
            NotifyUtil.getInstance().sendSeperateEmailNotification(commentsForm, notTypes);
        }
    }

    @Override
    public void sendTechSpaceNotification(CommentsForm commentsForm) throws Exception {
        Long projectId = commentsForm.getAssociatedEntityId();
        String notType = null;
        // notType is always the mention type; the reply notice below sets its own type directly.
        notType = "project-comment-mention";
        DataObject notifDO = ResourcesUtil.getInstance().constructDataObject();
        if (commentsForm.getMentions() != null) {
            // The mention header is added even when no mentioned user is a technician; the
            // UserNotifications check at the end stops a header-only object from being stored.
            Row notifyRow = new Row("DynamicNotifications");
            notifyRow.set("MODULEID", projectId);
            notifyRow.set("MODULE", "Project");
            notifyRow.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
            notifyRow.set("NOTIFY_TYPE", notType);
            notifyRow.set("OWNERID", HdServiceDeskUtil.getInstance().getUserId());
            List mentions = commentsForm.getMentions();
            notifDO.addRow(notifyRow);

            for (int i = 0; i < mentions.size(); i++) {
                Long userId = Long.valueOf(String.valueOf(mentions.get(i)));
                // Only technicians get a UserNotifications row, each tied to the header through
                // DYNAMICNOTIFICATIONID.
                if (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
                    Row users_notifyRow = new Row("UserNotifications");
                    users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
                    users_notifyRow.set("USERID", userId);
                    users_notifyRow.set("ISREAD", Boolean.valueOf(false));
                    notifDO.addRow(users_notifyRow);
                }
            }
        }

        // A reply notice needs a parent comment and a technician parent owner, and it uses its own
        // header row, so a parent owner who was also mentioned gets both rows.
        if ((commentsForm.getParentComment() != null) && ServiceDeskUtil.getInstance().isTechnicianCheck(commentsForm.getParentCommentOwner())) {
            Row notifyRow = new Row("DynamicNotifications");
            notifyRow.set("MODULEID", projectId);
            notifyRow.set("MODULE", "Project");
            notifyRow.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
            notifyRow.set("NOTIFY_TYPE", "project-comment-reply");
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
        // Example: one mention of a non-technician and no parent comment leave only the header, so
        // no job is queued and nothing is stored.
        if (notifDO.containsTable("UserNotifications")) {
            if (JobScheduler.isJobSchedulerRunning()) {
                JSONObject jobInputJson = new JSONObject();
                jobInputJson.put("ENTITY_NAME", "Comment");
                jobInputJson.put("ENTITY_ID", commentsForm.getCommentId());
                jobInputJson.put("NOTIFY_FROM", "sendTechSpaceNotification");
                JobQueue.addOneTimeJobToQueue(new JobInput(jobInputJson), objectStore, JobExecutorEnum.COMMENT_NOTIFICATION_JOB);
            } else {
                // On the direct path the rows are persisted first, then the notification cache is
                // refreshed from the stored object while holding this handler's lock.
                DataObject notifDos = ResourcesUtil.getInstance().add(notifDO);
                synchronized (this) {
                    if (notifDos.containsTable("DynamicNotifications")) {
                        NotificationOperationHandler.getInstance().updateUserNotificationsCache(notifDos);
                    }
                }
            }
        }
    }

    /**
     * Returns, as strings, the mentioned ids of users not permitted ViewProject on this project,
     * with no owner passed to the check; a non-numeric mention makes Long.parseLong throw
     * NumberFormatException.
     */
    private List<String> getRejectedUsers(Long projectId, List<String> mentions) throws Exception {
        List<String> rejectedUsersList = new ArrayList<>();
        if (mentions.isEmpty()) {
            return rejectedUsersList;
        }
        for (String mention : mentions) {
            Long id = Long.parseLong(mention);
            if (!(ProjectPermissionUtil.getInstance().isUserPermittedTo(id, "ViewProject", projectId, null, null))) {
                rejectedUsersList.add(id.toString());
            }
        }
        return rejectedUsersList;
    }

    /**
     * Valid placeholders come from ProjectUtil for the entity owner, and each one, whatever its
     * name, is replaced by a mention of that owner; unknown ones are gathered under "placeholder"
     * and removed in one call after the loop.
     */
    private CommentsForm parsePlaceholders(CommentsForm commentsForm, List<String> mentions, List<String> placeholders) throws Exception {
        String comment = commentsForm.getComment();
        Long owner = commentsForm.getEntityOwnerId();
        Map<String, List<String>> rejectedMap = new HashMap<>();
        if (placeholders != null) {
            List<String> projectplaceholders = ProjectUtil.getInstance().getPlaceholders(owner);
            for (int i = 0; i < placeholders.size(); i++) {
                if (projectplaceholders.contains(placeholders.get(i))) {
                    comment = MentionsUtil.getInstance().replaceWithUser(comment, "placeholder", placeholders.get(i), owner);
                    // The owner is added to the recipients at most once; a valid placeholder
                    // together with a null entity owner makes toString throw NullPointerException.
                    if (!(mentions.contains(commentsForm.getEntityOwnerId().toString()))) {
                        mentions.add(commentsForm.getEntityOwnerId().toString());
                    }
                } else {
                    if (!rejectedMap.containsKey("placeholder")) {
                        rejectedMap.put("placeholder", new ArrayList<String>());
                    }
                    rejectedMap.get("placeholder").add(placeholders.get(i));
                }
            }
            comment = MentionsUtil.getInstance().removeMentions(comment, rejectedMap);
        }
        // The list is stored even when there are no placeholders, so the send methods always find
        // a non-null mention list after getMentions.
        commentsForm.setMentions(mentions);
        commentsForm.setComment(comment);
        return commentsForm;
    }
}
