/*
 * Produces a follow-up Request for a Response received on a Route; NONE returns null for every
 * call.
 */
package net.jalvovia.route;

public interface RouteAuthenticator
{

	Request authenticate(Route route, Response response);

	RouteAuthenticator NONE = new RouteAuthenticator()
	{

		@Override
		public Request authenticate(Route route, Response response)
		{
			return null;
		}

	};
}
