/*
 * Mirrors a media feed reply: a status, a more_available paging flag and a list of items. Each
 * item nests its own user, caption, location, likes, comments, and image and video renditions. All
 * nested types are non-static inner classes with only public fields, so the file has no logic, and
 * times and view counts stay strings.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackInstagram {

	public String status;
	public boolean more_available;
	public List<items> items;

	public class items {
		public String type;
		public comments comments;
		public boolean can_delete_comments;
		public boolean can_view_comments;
		public String alt_media_url;
		public caption caption;
		public String code;
		public String created_time;
		public videos videos;
		public likes likes;
		public String link;
		public images images;
		public String id;
		public user user;
		public location location;

		public class location {
			public String name;
		}

		public class user {
			public String profile_picture;
			public String id;
			public String full_name;
			public String username;

		}

		/**
		 * Three image sizes, each with a url and a pixel width and height. The sizes are int, so
		 * they read 0 when never set.
		 */
		public class images {
			public low_resolution low_resolution;
			public thumbnail thumbnail;
			public standard_resolution standard_resolution;

			public class thumbnail {
				public String url;

				public int width;
				public int height;
			}

			public class standard_resolution {
				public String url;

				public int width;
				public int height;
			}

			public class low_resolution {
				public String url;

				public int width;
				public int height;
			}
		}

		/**
		 * count is a separate int and is not derived from the size of the data list, so the two
		 * can differ.
		 */
		public class likes {
			public List<data> data;
			public int count;

			public class data {
				public String profile_picture;
				public String id;
				public String full_name;
				public String username;
			}
		}

		/**
		 * video_views is a String, not a number. The three renditions repeat the url/width/height
		 * shape of images but as separate types, so an image class cannot stand in for a video
		 * one.
		 */
		public class videos {
			public String video_views;
			public low_bandwidth low_bandwidth;
			public low_resolution low_resolution;
			public standard_resolution standard_resolution;

			public class low_bandwidth {
				public String url;
				public int width;
				public int height;
			}

			public class low_resolution {
				public String url;
				public int width;
				public int height;
			}

			public class standard_resolution {
				public String url;
				public int width;
				public int height;
			}
		}

		public class caption {
			public String id;
			public String text;
			public from from;
			public String created_time;

			public class from {
				public String profile_picture;
				public String id;
				public String full_name;
				public String username;

			}
		}

		/**
		 * Uses the same count/data split as likes. Each comment entry nests its own from type for
		 * the author's fields, distinct from caption.from.
		 */
		public class comments {
			public List<data> data;
			public int count;

			public class data {
				public from from;
				public String created_time;
				public String text;
				public String id;

				public class from {
					public String profile_picture;
					public String id;
					public String full_name;
					public String username;

				}
			}
		}
	}
}
