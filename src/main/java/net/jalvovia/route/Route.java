/*
 * Immutable value for one way to reach an Address: the proxy to use and the resolved socket
 * address. The constructor rejects null for each of the three, so requiresTunnel, equals and
 * hashCode can dereference them without checks.
 */
package net.jalvovia.route;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route
{

	public Route(Address address, Proxy proxy, InetSocketAddress socketAddress)
	{
		if (address == null)
		{
			throw new NullPointerException("address == null");
		}
		if (proxy == null)
		{
			throw new NullPointerException("proxy == null");
		}
		if (socketAddress == null)
		{
			throw new NullPointerException("inetSocketAddress == null");
		}
		else
		{
			this.address = address;
			this.proxy = proxy;
			this.socketAddress = socketAddress;
			return;
		}
	}

	public Address getAddress()
	{
		return address;
	}

	public Proxy getProxy()
	{
		return proxy;
	}

	public boolean requiresTunnel()
	{
		// True only when the address has an sslSocketFactory and the proxy type is HTTP; a DIRECT
		// or SOCKS proxy gives false.
		return address.sslSocketFactory != null && proxy.type() == java.net.Proxy.Type.HTTP;
	}

	public InetSocketAddress getSocketAddress()
	{
		return socketAddress;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Route)
		{
			Route route = (Route)obj;
			return address.equals(route.address) && proxy.equals(route.proxy) && socketAddress.equals(route.socketAddress);
		} else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Uses the usual 31-multiplier scheme with seed 17: 527 is 17*31, so the result is ((17*31
		// + address)*31 + proxy)*31 + socketAddress.
		return 31 * (31 * (527 + address.hashCode()) + proxy.hashCode()) + socketAddress.hashCode();
	}

	final Address address;
	final Proxy proxy;
	final InetSocketAddress socketAddress;
}
