package com.calvodex.servicedesk.comment.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.comment.form.CommentsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Comments (Comments, a task's through TaskToComment) as their notifications read them: the
 * comment, the users its text mentions (&lt;span mention="user id" mention-type="user"&gt;, as
 * notes mention users), and the comment it answers.
 */
public class CommentUtil {

	private static final Logger logger = Logger.getLogger(CommentUtil.class.getName());
	private static CommentUtil commentUtil = null;

	private CommentUtil() {
	}

	public static synchronized CommentUtil getInstance() {
		if (commentUtil == null) {
			commentUtil = new CommentUtil();
		}
		return commentUtil;
	}

	/**
	 * The stored comment with the entity it is made on; with textOnly its text is given without
	 * its markup (the mentions' names stay). Null when there is no such comment.
	 */
	public CommentsForm getCommentFromDB(Long commentId, boolean textOnly) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Comments"));
		query.addJoin(new Join("Comments", "TaskToComment", new String[] { "COMMENTID" }, new String[] { "COMMENTID" }, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("Comments", "*"));
		query.addSelectColumn(Column.getColumn("TaskToComment", "*"));
		query.setCriteria(new Criteria(Column.getColumn("Comments", "COMMENTID"), commentId, QueryConstants.EQUAL));
		DataObject commentDO = DataAccessUtil.getInstance().get(query);
		if (!commentDO.containsTable("Comments")) {
			return null;
		}
		Row row = commentDO.getFirstRow("Comments");
		CommentsForm form = new CommentsForm();
		form.setCommentId(commentId);
		String comment = (String) row.get("COMMENT");
		form.setComment(textOnly && comment != null ? Jsoup.parse(comment).text() : comment);
		form.setCommentOwner((Long) row.get("COMMENTOWNER"));
		form.setParentCommentId((Long) row.get("PARENTCOMMENTID"));
		if (commentDO.containsTable("TaskToComment")) {
			form.setDispEntity("task");
			form.setAssociatedEntityId((Long) commentDO.getFirstValue("TaskToComment", "TASKID"));
		}
		return form;
	}

	/** The users the comment's text mentions, each once, the author left out. */
	public CommentsForm handleMentions(CommentsForm commentsForm) throws Exception {
		List<Long> mentions = new ArrayList<Long>();
		if (commentsForm.getComment() != null) {
			for (Element span : Jsoup.parse(commentsForm.getComment()).select("span[mention]")) {
				if (!"user".equals(span.attr("mention-type"))) {
					continue;
				}
				try {
					Long userId = Long.valueOf(span.attr("mention"));
					if (!mentions.contains(userId) && !userId.equals(commentsForm.getCommentOwner())) {
						mentions.add(userId);
					}
				} catch (NumberFormatException e) {
					logger.log(Level.INFO, "Not a user id in a mention of comment {0}: {1}", new Object[] { commentsForm.getCommentId(), span.attr("mention") });
				}
			}
		}
		commentsForm.setMentions(mentions);
		return commentsForm;
	}

	/** The text and author of the comment answered (parentCommentId); unchanged when it is gone. */
	public CommentsForm loadParentCommentsEntity(CommentsForm commentsForm, Long parentCommentId) throws Exception {
		CommentsForm parent = getCommentFromDB(parentCommentId, false);
		if (parent != null) {
			commentsForm.setParentComment(parent.getComment());
			commentsForm.setParentCommentOwner(parent.getCommentOwner());
		}
		return commentsForm;
	}
}
