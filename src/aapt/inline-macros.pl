#!/usr/bin/perl
# usage: inline-macros.pl resdir : inlines AAPT2 <macro> definitions (values*/*.xml) into all xml files, removes them
use strict; use File::Find;
my $dir = shift; my %m; my @files;
find(sub { push @files, $File::Find::name if /\.xml$/ }, $dir);
for my $f (@files) { next unless $f =~ m{/values[^/]*/}; open my $h, '<', $f; local $/; my $s = <$h>; close $h;
  while ($s =~ /<macro name="([^"]+)">(.*?)<\/macro>/gs) { $m{$1} = $2; } }
exit 0 unless %m;
for my $k (keys %m) { for (1..5) { $m{$k} =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge; } }
for my $f (@files) { open my $h, '<', $f; local $/; my $s = <$h>; close $h; my $o = $s;
  $s =~ s/\s*<macro name="[^"]+">.*?<\/macro>//gs;
  $s =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f"/ge;
  if ($s ne $o) { open my $w, '>', $f; print $w $s; close $w; } }
